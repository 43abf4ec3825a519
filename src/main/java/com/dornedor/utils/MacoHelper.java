/*
 * Reads the preferred username from a Keycloak-authenticated principal through its account,
 * security context and token, returning a fixed marker string when any part is absent.
 */
package com.dornedor.utils;

import java.security.Principal;
import java.util.Optional;

import org.keycloak.KeycloakSecurityContext;
import org.keycloak.adapters.OidcKeycloakAccount;
import org.keycloak.adapters.springsecurity.token.KeycloakAuthenticationToken;
import org.keycloak.representations.IDToken;

public final class MacoHelper {
    public static String getUsername(Principal principal) {
        // A null principal passes this cast, but a non-null principal of another type throws
        // ClassCastException.
        final KeycloakAuthenticationToken auth = (KeycloakAuthenticationToken) principal;
        // Any null link in the chain empties the Optional, so the marker string is returned.
        return Optional.ofNullable(auth)
                .map(KeycloakAuthenticationToken::getAccount)
                .map(OidcKeycloakAccount::getKeycloakSecurityContext)
                .map(KeycloakSecurityContext::getToken)
                .map(IDToken::getPreferredUsername)
                .orElse("API-USER-NOTFOUND");
    }
}

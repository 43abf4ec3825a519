package com.dornedor.maco.config;

import javax.servlet.Filter;

import org.keycloak.adapters.AdapterDeploymentContext;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.adapters.springboot.KeycloakSpringBootProperties;
import org.keycloak.adapters.springsecurity.KeycloakConfiguration;
import org.keycloak.adapters.springsecurity.authentication.KeycloakAuthenticationProvider;
import org.keycloak.adapters.springsecurity.config.KeycloakWebSecurityConfigurerAdapter;
import org.keycloak.adapters.springsecurity.filter.KeycloakAuthenticatedActionsFilter;
import org.keycloak.adapters.springsecurity.filter.KeycloakAuthenticationProcessingFilter;
import org.keycloak.adapters.springsecurity.filter.KeycloakPreAuthActionsFilter;
import org.keycloak.adapters.springsecurity.filter.KeycloakSecurityContextRequestFilter;
import org.keycloak.common.crypto.CryptoIntegration;
import org.keycloak.common.util.KeycloakUriBuilder;
import org.keycloak.representations.adapters.config.AdapterConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.authority.mapping.SimpleAuthorityMapper;
import org.springframework.security.web.authentication.session.NullAuthenticatedSessionStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

/**
 * Turns on the controllers' @Secured roles: bearer tokens of the Keycloak realm (keycloak.* in
 * application.yml, checked with keycloak.realm-key), no session. Realm roles become
 * authorities with the ROLE_ prefix (a role already carrying it is kept as is). The routes are
 * guarded per handler: one without @Secured is open, one with it answers 401 without a token and
 * 403 without the role.
 */
@KeycloakConfiguration
@EnableGlobalMethodSecurity(securedEnabled = true)
public class SecurityConfiguration extends KeycloakWebSecurityConfigurerAdapter {

	@Autowired
	private KeycloakSpringBootProperties keycloakProperties;

	/**
	 * The adapter settings come from application.yml instead of keycloak.json.
	 */
	@Bean
	@Override
	protected AdapterDeploymentContext adapterDeploymentContext() {
		return new AdapterDeploymentContext(new OfflineDeploymentBuilder().buildOffline(keycloakProperties));
	}

	@Autowired
	public void configureGlobal(AuthenticationManagerBuilder auth) {
		KeycloakAuthenticationProvider provider = keycloakAuthenticationProvider();
		provider.setGrantedAuthoritiesMapper(new SimpleAuthorityMapper());
		auth.authenticationProvider(provider);
	}

	@Override
	protected SessionAuthenticationStrategy sessionAuthenticationStrategy() {
		return new NullAuthenticatedSessionStrategy();
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		super.configure(http);
		http.csrf().disable()
				.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
				.and().authorizeRequests().anyRequest().permitAll();
	}

	// The adapter's filters run inside the security chain; Boot must not register them again.

	@Bean
	public FilterRegistrationBean<KeycloakAuthenticationProcessingFilter> keycloakAuthenticationProcessingFilterRegistration(KeycloakAuthenticationProcessingFilter filter) {
		return disabled(filter);
	}

	@Bean
	public FilterRegistrationBean<KeycloakPreAuthActionsFilter> keycloakPreAuthActionsFilterRegistration(KeycloakPreAuthActionsFilter filter) {
		return disabled(filter);
	}

	@Bean
	public FilterRegistrationBean<KeycloakAuthenticatedActionsFilter> keycloakAuthenticatedActionsFilterRegistration(KeycloakAuthenticatedActionsFilter filter) {
		return disabled(filter);
	}

	@Bean
	public FilterRegistrationBean<KeycloakSecurityContextRequestFilter> keycloakSecurityContextRequestFilterRegistration(KeycloakSecurityContextRequestFilter filter) {
		return disabled(filter);
	}

	private static <T extends Filter> FilterRegistrationBean<T> disabled(T filter) {
		FilterRegistrationBean<T> registration = new FilterRegistrationBean<>(filter);
		registration.setEnabled(false);
		return registration;
	}

	/**
	 * Builds the deployment as the adapter does, but takes the realm's URLs (the token issuer among
	 * them) from keycloak.auth-server-url and keycloak.realm instead of asking the sign-in server
	 * for its discovery document: with keycloak.realm-key, tokens are checked offline.
	 */
	private static final class OfflineDeploymentBuilder extends KeycloakDeploymentBuilder {

		KeycloakDeployment buildOffline(AdapterConfig config) {
			CryptoIntegration.init(KeycloakDeploymentBuilder.class.getClassLoader());
			deployment = new KeycloakDeployment() {
				@Override
				protected synchronized void resolveUrls() {
					if (realmInfoUrl == null) {
						resolveUrls(KeycloakUriBuilder.fromUri(authServerBaseUrl));
					}
				}
			};
			return internalBuild(config);
		}
	}
}

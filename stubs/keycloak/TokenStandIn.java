package keycloak;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the sign-in server (Keycloak realm "maco"), which is not part of this project: it
 * signs an access token (RS256) the way the realm does, with the private key that matches
 * keycloak.realm-public-key in application.yml, so the API accepts it without calling Keycloak.
 * The key file (realm-private-key.pem) lies beside this file; the path is read from the working
 * directory, i.e. the repository root.
 * <p>
 * Command line: {@code java stubs/keycloak/TokenStandIn.java alice MACOPODMACO.ALL} prints a token
 * for user alice with that realm role; use it as {@code Authorization: Bearer <token>}.
 */
public class TokenStandIn {

	/** Must equal keycloak.auth-server-url + "/realms/" + keycloak.realm of application.yml. */
	public static final String ISSUER = "http://localhost:8180/realms/maco";
	/** keycloak.resource of application.yml, the client the token is issued to. */
	public static final String CLIENT = "maco-api";
	public static final Path PRIVATE_KEY = Path.of("stubs/keycloak/realm-private-key.pem");
	private static final long VALIDITY_SECONDS = 3600;

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java stubs/keycloak/TokenStandIn.java USER [ROLE...]");
			System.exit(2);
		}
		System.out.println(token(args[0], Stream.of(args).skip(1).toArray(String[]::new)));
	}

	/**
	 * Signed access token for user (preferred_username) holding the given realm roles
	 * (realm_access.roles), valid for one hour.
	 */
	public static String token(String user, String... roles) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\"}";
		String payload = "{\"exp\":" + (now + VALIDITY_SECONDS) + ",\"iat\":" + now
				+ ",\"jti\":" + json(UUID.randomUUID().toString())
				+ ",\"iss\":" + json(ISSUER)
				+ ",\"sub\":" + json(UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString())
				+ ",\"typ\":\"Bearer\",\"azp\":" + json(CLIENT)
				+ ",\"preferred_username\":" + json(user)
				+ ",\"realm_access\":{\"roles\":["
				+ Stream.of(roles).map(TokenStandIn::json).collect(Collectors.joining(",")) + "]}}";
		String signingInput = base64Url(header.getBytes(StandardCharsets.UTF_8)) + "."
				+ base64Url(payload.getBytes(StandardCharsets.UTF_8));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(privateKey());
		signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
		return signingInput + "." + base64Url(signature.sign());
	}

	private static PrivateKey privateKey() throws Exception {
		String pem = Files.readString(PRIVATE_KEY).replaceAll("-----[A-Z ]+-----|\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
	}

	private static String base64Url(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static String json(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}

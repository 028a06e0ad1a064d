// Part of the stand-in for the app's servers (see StubServer): the health server's endpoints,
// …/HealthServer/<func>.do, each answering a form POST with JSON shaped as the app's parsers read it:
// {"stateCode":"success", …} or {"stateCode":"error-0NN"}. This file holds the accounts (login.do and
// the token check every endpoint makes); each area of the app has its endpoints in a file of its own.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class HealthApi {
	static final String PREFIX = "/HealthServer/";
	/** The private half of the key whose public half the app's RSACoder holds. */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMaVUHamw/04B3lg3KDQTciXJyGX0SHOZm2ao6y1n/ccwPKD1pzj2rY8wqGprwfiSpKxE8gbOQPoW0THtVhnGSLsP0/LaWBR+9tI9xQLsMj8XjuIDBxsuzrBDF6f8Gxx2Bt3GyvW4jQQw5suAQHhY80IaYXY2kZ8sydNV8u54k+HAgMBAAECgYATxLFp3lgMURONZbMQ3yufGEzw7ygGcYGIz6gTfVEbTGV4vt8SZyxSj+HgLgAajNBXogESHoOie/L5+dd3oWvC/UQcC1jvJqcOdwvREiccKCO0vSS+wUZ0+kSbRhbxqLGj4rkletSAh50Iz/+YwTlLjQK+XEj3rHste6IobAtlgQJBAO5FmlBVWeSbtDTgmPk0607BNnxPwg/RVgtbgOwDfbpXWnNNJbl/p1Ogl/6zlWDd5i5AeCVcLE4C7nNtPYyxEvECQQDVW8G+sGpE81YVaTGJw/n10eFiAUMNwkBYZSa9abmFnhUhbfUB1uGmKM2fCoefrWzN/AfuiRdM3prXGuWEJ5n3AkEAtST1TF2XGdXGCu01X0B8JEN/yMJaJuxfHgNS4BtHWoNOoJnmNEB4VXuiEmE1D4+jj0Y0ETMh+6z+24IRaQS2AQJAYYyOTK1EKTpIhYmPCLn9sxK+xZxmGAhUexXkXH3WQO1CJAKuHqUsjlfhi3G5CJy2PoeY6MrtSEwO54J4pa+liQJBAKFXOApzTOU+ptTaW311TIaKtRzpZbU3dfdjcYNSJkfdU89LCvVvZ8KgIhzukeESIPXTKE89304/k1Dv6W00Anc=";

	/** An endpoint that is given the logged-in user's record, or null when the token is missing or stale. */
	public interface UserEndpoint {
		Object handle(StubServer.Request request, JsonObject user) throws Exception;
	}

	static void register(StubServer server) {
		final Store store = server.store;
		open(server, "login.do", (r, user) -> login(store, r));
	}

	/** Registers an endpoint that anyone may call; it still gets the user when the token is good. */
	public static void open(StubServer server, String func, UserEndpoint endpoint) {
		server.route(PREFIX, func, r -> endpoint.handle(r, server.store.userByToken(r.get("token"))));
	}

	/** Registers an endpoint that needs a login: a missing or stale token gets error-032. */
	public static void authed(StubServer server, String func, UserEndpoint endpoint) {
		server.route(PREFIX, func, r -> {
			JsonObject user = server.store.userByToken(r.get("token"));
			return user == null ? error("error-032") : endpoint.handle(r, user);
		});
	}

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("stateCode", "success");
		return o;
	}

	public static JsonObject error(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("stateCode", code);
		return o;
	}

	/** The user record as the app reads it (without the password digest). */
	public static JsonObject userInfo(JsonObject user) {
		JsonObject info = user.deepCopy();
		info.remove("md5");
		return info;
	}

	/** The md5 the app sends RSA-encrypted (Base64) as "password". */
	public static String decryptPassword(String encrypted) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}

	static Object login(Store store, StubServer.Request r) throws Exception {
		JsonObject user = store.user(r.get("user"));
		if (user == null) {
			return error("error-017");
		}
		String md5 = r.get("password") == null || r.get("password").isEmpty() ? "" : decryptPassword(r.get("password"));
		if (!md5.equalsIgnoreCase(user.get("md5").getAsString())) {
			return error("error-018");
		}
		JsonObject reply = ok();
		reply.addProperty("token", store.login(user.get("account").getAsString()));
		reply.add("userInfo", userInfo(user));
		return reply;
	}
}

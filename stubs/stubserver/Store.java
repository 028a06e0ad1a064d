// Part of the stand-in for the app's servers (see StubServer): what they keep — accounts, tokens,
// verification codes sent, uploaded files — over the seed data of seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	/** The seed data: areas, doctors, articles, apps… (stubs/stubserver/seed.json). */
	public final JsonObject seed;
	/** Accounts by account name: the user record as the app's UserInfo reads it, plus "md5". */
	public final Map<String, JsonObject> users = new ConcurrentHashMap<String, JsonObject>();
	/** Login tokens to account names. */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** The last verification code sent to each phone number (the SMS outbox). */
	public final Map<String, String> codesSent = new ConcurrentHashMap<String, String>();
	/** Files served by path: uploads and the seed's files. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private int nextId = 1000;

	public Store(JsonObject seed) {
		this.seed = seed;
		for (JsonElement user : seedList("users")) {
			JsonObject u = user.getAsJsonObject();
			users.put(u.get("account").getAsString(), u);
		}
	}

	public JsonObject user(String account) {
		return account == null ? null : users.get(account);
	}

	public JsonObject userByToken(String token) {
		String account = token == null ? null : tokens.get(token);
		return account == null ? null : users.get(account);
	}

	/** A new token for the account; the account's older tokens stop working (error-032). */
	public String login(String account) {
		tokens.values().removeIf(account::equals);
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		return token;
	}

	public static Store seeded() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (Exception e) {
			throw new IllegalStateException("stubserver/seed.json not readable", e);
		}
	}

	public synchronized int newId() {
		return nextId++;
	}

	public JsonArray seedList(String name) {
		JsonElement list = seed.get(name);
		return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
	}

	public byte[] file(String path) {
		return files.get(path);
	}
}

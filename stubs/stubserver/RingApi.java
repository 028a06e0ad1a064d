// Part of the stand-in for the app's servers (see StubServer): the ring server's REST endpoints,
// …/api/<path>, answering as the wristband part's network classes read them: HTTP 200 with
// {"data": …, "status_code": 1, "error": null}, or status_code ≠ 1 with "error". A session is a
// "sessionid" cookie set at sign-in; status_code 403 tells the app its session or account has
// expired. This file holds the ring accounts (seed.json "ringUsers") and the sign-in; the
// other ring endpoint files use of(server), authed(…), ok(…) and error(…).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RingApi {
	static final String PREFIX = "/api/";
	public static final int SESSION_LOST = 403;
	private static final Map<StubServer, RingApi> BY_SERVER = new ConcurrentHashMap<StubServer, RingApi>();

	/** Ring accounts by username (the phone number), as the app's ring UserInfo reads them. */
	public final Map<String, JsonObject> accounts = new ConcurrentHashMap<String, JsonObject>();
	/** Session ids to usernames. */
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** The 20-minute records sent (batchsports/), by account id, each by its start time. */
	public final Map<String, Map<Long, JsonObject>> sports = new ConcurrentHashMap<String, Map<Long, JsonObject>>();
	private final Store store;

	/** An endpoint that is given the signed-in ring account. */
	public interface AccountEndpoint {
		Object handle(StubServer.Request request, JsonObject account) throws Exception;
	}

	RingApi(Store store) {
		this.store = store;
		for (JsonElement e : store.seedList("ringUsers")) {
			JsonObject account = e.getAsJsonObject();
			accounts.put(account.get("username").getAsString(), account);
		}
	}

	public static RingApi of(StubServer server) {
		return BY_SERVER.get(server);
	}

	static void register(StubServer server) {
		RingApi api = new RingApi(server.store);
		BY_SERVER.put(server, api);
		server.route(PREFIX, "auth/extern_login/", r -> api.externLogin(r.get("username")));
	}

	/** Registers an endpoint that needs a live session: without one it answers 403. */
	public static void authed(StubServer server, String path, AccountEndpoint endpoint) {
		server.route(PREFIX, path, r -> {
			RingApi api = of(server);
			String username = api.sessions.get(String.valueOf(cookie(r, "sessionid")));
			JsonObject account = username == null ? null : api.accounts.get(username);
			return account == null || expired(account) ? error(SESSION_LOST, "账号已过期") : endpoint.handle(r, account);
		});
	}

	/**
	 * Sign-in from the health app with its account's phone number: the ring account of that number
	 * (made on first use), with a new session; an account whose service has expired gets 403.
	 */
	Object externLogin(String username) {
		if (username == null || username.isEmpty()) {
			return error(0, "username is required");
		}
		JsonObject account = accounts.computeIfAbsent(username, name -> {
			JsonObject a = new JsonObject();
			a.addProperty("id", store.newId());
			a.addProperty("username", name);
			a.addProperty("nickname", name);
			return a;
		});
		if (expired(account)) {
			return error(SESSION_LOST, "账号已过期");
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.values().removeIf(username::equals);
		sessions.put(session, username);
		StubServer.Reply reply = reply(ok(accountInfo(account)));
		reply.headers.put("Set-Cookie", "sessionid=" + session + "; Path=/");
		return reply;
	}

	static boolean expired(JsonObject account) {
		return account.has("expires") && LocalDate.parse(account.get("expires").getAsString()).isBefore(LocalDate.now());
	}

	/** The account as the app reads it (without the server's own fields). */
	public static JsonObject accountInfo(JsonObject account) {
		JsonObject info = account.deepCopy();
		info.remove("expires");
		return info;
	}

	public static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		o.addProperty("status_code", 1);
		o.add("error", JsonNull.INSTANCE);
		return o;
	}

	public static JsonObject error(int statusCode, String message) {
		JsonObject o = new JsonObject();
		o.add("data", JsonNull.INSTANCE);
		o.addProperty("status_code", statusCode);
		o.addProperty("error", message);
		return o;
	}

	static StubServer.Reply reply(JsonObject body) {
		return new StubServer.Reply(200, "application/json; charset=utf-8",
				new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static String cookie(StubServer.Request r, String name) {
		String header = r.header("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}
}

// Part of the stand-in for the app's servers (see StubServer): the health server's endpoints,
// …/HealthServer/<func>.do, each answering a form POST with JSON shaped as the app's parsers read it:
// {"stateCode":"success", …} or {"stateCode":"error-0NN"}. This file holds the accounts (login, the
// token check every endpoint makes, register, verification codes, profile, head picture, passwords,
// chat account), the communities, the version check, credits, medals and promotion codes; each area
// of the app has its endpoints in a file of its own. Seed: seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;

public class HealthApi {
	static final String PREFIX = "/HealthServer/";
	/** The private half of the key whose public half the app's RSACoder holds. */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMaVUHamw/04B3lg3KDQTciXJyGX0SHOZm2ao6y1n/ccwPKD1pzj2rY8wqGprwfiSpKxE8gbOQPoW0THtVhnGSLsP0/LaWBR+9tI9xQLsMj8XjuIDBxsuzrBDF6f8Gxx2Bt3GyvW4jQQw5suAQHhY80IaYXY2kZ8sydNV8u54k+HAgMBAAECgYATxLFp3lgMURONZbMQ3yufGEzw7ygGcYGIz6gTfVEbTGV4vt8SZyxSj+HgLgAajNBXogESHoOie/L5+dd3oWvC/UQcC1jvJqcOdwvREiccKCO0vSS+wUZ0+kSbRhbxqLGj4rkletSAh50Iz/+YwTlLjQK+XEj3rHste6IobAtlgQJBAO5FmlBVWeSbtDTgmPk0607BNnxPwg/RVgtbgOwDfbpXWnNNJbl/p1Ogl/6zlWDd5i5AeCVcLE4C7nNtPYyxEvECQQDVW8G+sGpE81YVaTGJw/n10eFiAUMNwkBYZSa9abmFnhUhbfUB1uGmKM2fCoefrWzN/AfuiRdM3prXGuWEJ5n3AkEAtST1TF2XGdXGCu01X0B8JEN/yMJaJuxfHgNS4BtHWoNOoJnmNEB4VXuiEmE1D4+jj0Y0ETMh+6z+24IRaQS2AQJAYYyOTK1EKTpIhYmPCLn9sxK+xZxmGAhUexXkXH3WQO1CJAKuHqUsjlfhi3G5CJy2PoeY6MrtSEwO54J4pa+liQJBAKFXOApzTOU+ptTaW311TIaKtRzpZbU3dfdjcYNSJkfdU89LCvVvZ8KgIhzukeESIPXTKE89304/k1Dv6W00Anc=";

	/** An endpoint that is given the logged-in user's record, or null when the token is missing or stale. */
	public interface UserEndpoint {
		Object handle(StubServer.Request request, JsonObject user) throws Exception;
	}

	static final String HOST = "http://health.example";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;
	/** Verification codes issued by vercode.do, by id: number and type (the code itself is in Store.codesSent). */
	private final Map<Integer, JsonObject> codes = new ConcurrentHashMap<Integer, JsonObject>();
	/** Accounts registered by a signed-in user (a householder registering a member), by user id: the registrar's id. */
	private final Map<Integer, Integer> registrars = new ConcurrentHashMap<Integer, Integer>();
	/** Credit records by user id, oldest first: grade_type, typeName, grade, outsys_tm, remark. */
	private final Map<Integer, List<JsonObject>> credits = new ConcurrentHashMap<Integer, List<JsonObject>>();
	/** Medal codes (of seed.json "medals") by user id, in the order earned. */
	private final Map<Integer, List<String>> medals = new ConcurrentHashMap<Integer, List<String>>();
	/** Users who have used a promotion code, and the devices (MAC) a code was used from. */
	private final Set<Integer> promoted = ConcurrentHashMap.newKeySet();
	private final Set<String> promotedDevices = ConcurrentHashMap.newKeySet();

	private HealthApi(Store store) {
		this.store = store;
	}

	static void register(StubServer server) {
		final Store store = server.store;
		final HealthApi api = new HealthApi(store);
		open(server, "login.do", (r, user) -> login(store, r));
		open(server, "versioncheck.do", (r, user) -> api.versionCheck(r));
		open(server, "arealist.do", (r, user) -> api.areaList());
		open(server, "vercode.do", (r, user) -> api.verCode(r));
		open(server, "veragin.do", (r, user) -> api.verAgain(r));
		open(server, "regist.do", (r, user) -> api.regist(r, user));
		open(server, "forget.do", (r, user) -> api.forget(r));
		authed(server, "modinfo.do", (r, user) -> api.named(r, user, named -> api.modInfo(r, named, false)));
		authed(server, "user_updateUser.do", (r, user) -> api.modInfo(r, user, true));
		authed(server, "upimg.do", (r, user) -> api.named(r, user, named -> api.upImg(r, named)));
		authed(server, "modpass.do", (r, user) -> api.modPass(r, user));
		authed(server, "user_updatePhone.do", (r, user) -> api.updatePhone(r, user));
		authed(server, "logout.do", (r, user) -> api.logout(user));
		authed(server, "shxinfo.do", (r, user) -> api.chatAccount(user));
		authed(server, "gradebaseinfo.do", (r, user) -> api.gradeBaseInfo(user));
		authed(server, "gradedetail.do", (r, user) -> api.gradeDetail(r, user));
		authed(server, "gradespread.do", (r, user) -> api.gradeSpread(user));
		authed(server, "spread.do", (r, user) -> api.spread(r, user));
		authed(server, "mymedal.do", (r, user) -> api.myMedal(user));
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

	/** The newest version of the app kind asked for (type USER / DOCTOR) in seed.json "appVersions". */
	Object versionCheck(StubServer.Request r) {
		JsonObject newest = null;
		for (JsonElement e : store.seedList("appVersions")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("type").getAsString().equals(r.get("type")) && (newest == null
					|| Double.parseDouble(v.get("appVersion").getAsString()) > Double.parseDouble(newest.get("appVersion").getAsString()))) {
				newest = v;
			}
		}
		if (newest == null) {
			return error("error-001");
		}
		newest.remove("type");
		JsonObject reply = ok();
		reply.add("version", newest);
		return reply;
	}

	/** The communities of seed.json "areas". */
	Object areaList() {
		JsonObject reply = ok();
		reply.add("areaList", store.seedList("areas"));
		return reply;
	}

	/** "Sends" a 6-digit code to the number (kept in Store.codesSent, the SMS outbox) and answers the VertifyCode record. */
	Object verCode(StubServer.Request r) {
		String number = r.get("number");
		if (number == null || !number.matches("1\\d{10}")) {
			return error("error-102");
		}
		if ("2".equals(r.get("type")) && userByPhone(number) == null) {
			return error("error-110");
		}
		int id = store.newId();
		store.codesSent.put(number, String.format("%06d", RANDOM.nextInt(1000000)));
		JsonObject issued = new JsonObject();
		issued.addProperty("id", id);
		issued.addProperty("number", number);
		codes.put(id, issued.deepCopy());
		codes.get(id).addProperty("type", r.get("type"));
		JsonObject reply = ok();
		reply.add("data", issued);
		return reply;
	}

	/** A new code for the issued record the app sends back in "json" (VertifyCode: id, number), answered as vercode.do does. */
	Object verAgain(StubServer.Request r) {
		JsonObject issued;
		try {
			JsonObject v = JsonParser.parseString(r.get("json")).getAsJsonObject();
			issued = codes.get(v.get("id").getAsInt());
			if (issued == null || !issued.get("number").getAsString().equals(v.get("number").getAsString())) {
				return error("error-103");
			}
		} catch (RuntimeException e) {
			return error("error-103");
		}
		String number = issued.get("number").getAsString();
		store.codesSent.put(number, String.format("%06d", RANDOM.nextInt(1000000)));
		JsonObject data = issued.deepCopy();
		data.remove("type");
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	/** The number whose last code the app sends back in "jsonver" (VertifyCode: id, number, code), or null; a code is used once. */
	String checkCode(String jsonver, String type) {
		try {
			JsonObject v = JsonParser.parseString(jsonver).getAsJsonObject();
			JsonObject issued = codes.get(v.get("id").getAsInt());
			String number = v.get("number").getAsString();
			if (issued == null || !type.equals(issued.get("type").getAsString()) || !number.equals(issued.get("number").getAsString())
					|| v.get("code") == null || !v.get("code").getAsString().equals(store.codesSent.get(number))) {
				return null;
			}
			codes.remove(v.get("id").getAsInt());
			store.codesSent.remove(number);
			return number;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A new account from "json" (UserInfo: account, passWord = md5, phoneNumber, areaCode) once its code checks out; logged in.
	 * Registered by a signed-in user (a family member's account), it stays editable by him (see named).
	 */
	Object regist(StubServer.Request r, JsonObject registrar) {
		JsonObject sent = JsonParser.parseString(r.get("json")).getAsJsonObject();
		String account = text(sent, "account");
		String md5 = text(sent, "passWord");
		if (!account.matches("[A-Za-z0-9]{3,18}")) {
			return error("error-054");
		}
		if (md5.isEmpty()) {
			return error("error-030");
		}
		if (store.user(account) != null) {
			return error("error-020");
		}
		if (!isArea(text(sent, "areaCode"))) {
			return error("error-026");
		}
		String number = checkCode(r.get("jsonver"), "1");
		if (number == null || !number.equals(text(sent, "phoneNumber"))) {
			return error("error-051");
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", store.newId());
		user.addProperty("account", account);
		user.addProperty("md5", md5.toLowerCase());
		user.addProperty("passWord", chatPassword());
		for (String field : new String[] {"name", "realName", "sex", "bornDate", "idCard", "mail", "headImg"}) {
			user.addProperty(field, "");
		}
		user.addProperty("phoneNumber", number);
		user.addProperty("area", 0);
		user.addProperty("areaCode", text(sent, "areaCode"));
		user.addProperty("importState", "0");
		user.addProperty("importUpdateState", "0");
		if (store.users.putIfAbsent(account, user) != null) {
			return error("error-020");
		}
		if (registrar != null) {
			registrars.put(user.get("userId").getAsInt(), registrar.get("userId").getAsInt());
		}
		credit(user, "regist", "注册", 10, "新用户注册");
		earn(user, "regist");
		JsonObject reply = ok();
		reply.addProperty("token", store.login(account));
		reply.add("userInfo", userInfo(user));
		return reply;
	}

	/** A new password (md5) for the account, when the code sent to the account's own phone (type 2) checks out. */
	Object forget(StubServer.Request r) {
		JsonObject user = store.user(r.get("account"));
		if (user == null) {
			return error("error-017");
		}
		String number = checkCode(r.get("jsonver"), "2");
		if (number == null) {
			return error("error-051");
		}
		if (!number.equals(text(user, "phoneNumber"))) {
			return error("error-110");
		}
		user.addProperty("md5", r.get("password").toLowerCase());
		return ok();
	}

	/**
	 * Runs the endpoint on the account the request names in "account" (HealthFamilyReg2Activity: the member just
	 * registered) when it is the user's own or one he registered; on the user when none is named; else error-003.
	 */
	Object named(StubServer.Request r, JsonObject user, Function<JsonObject, Object> endpoint) {
		String account = r.get("account");
		if (account == null || account.isEmpty() || account.equals(text(user, "account"))) {
			return endpoint.apply(user);
		}
		JsonObject named = store.user(account);
		Integer registrar = named == null ? null : registrars.get(named.get("userId").getAsInt());
		if (registrar == null || registrar != user.get("userId").getAsInt()) {
			return error("error-003");
		}
		return endpoint.apply(named);
	}

	/**
	 * The profile fields of "json" (UserInfo) saved; with rename (user_updateUser.do, an imported account) also its new
	 * account and password, and a new token. The first profile with real name and ID card earns credits and a medal.
	 */
	Object modInfo(StubServer.Request r, JsonObject user, boolean rename) {
		JsonObject sent = JsonParser.parseString(r.get("json")).getAsJsonObject();
		String idCard = text(sent, "idCard");
		for (JsonObject other : store.users.values()) {
			if (other != user && !idCard.isEmpty() && idCard.equalsIgnoreCase(text(other, "idCard"))) {
				return error("error-057");
			}
		}
		String oldAccount = text(user, "account");
		String account = text(sent, "account");
		if (rename) {
			if (!account.matches("[A-Za-z0-9]{3,18}")) {
				return error("error-054");
			}
			if (text(sent, "passWord").isEmpty()) {
				return error("error-030");
			}
			if (!account.equals(oldAccount) && store.users.putIfAbsent(account, user) != null) {
				return error("error-020");
			}
		}
		boolean wasComplete = !text(user, "realName").isEmpty() && !text(user, "idCard").isEmpty();
		for (String field : new String[] {"name", "realName", "sex", "bornDate", "idCard", "mail", "phoneNumber"}) {
			if (sent.has(field)) {
				user.addProperty(field, text(sent, field));
			}
		}
		if (!wasComplete && !text(user, "realName").isEmpty() && !text(user, "idCard").isEmpty()) {
			credit(user, "profile", "完善资料", 10, "完善个人资料");
			earn(user, "profile");
		}
		JsonObject reply = ok();
		if (rename) {
			if (!account.equals(oldAccount)) {
				store.users.remove(oldAccount);
				user.addProperty("account", account);
			}
			user.addProperty("md5", text(sent, "passWord").toLowerCase());
			user.addProperty("importUpdateState", "1");
			reply.addProperty("token", store.login(account));
		}
		reply.add("userInfo", userInfo(user));
		return reply;
	}

	/** The head picture of the multipart "headImg", stored and served; its full address becomes the user's headImg. */
	Object upImg(StubServer.Request r, JsonObject user) {
		byte[] picture = r.files.get("headImg");
		if (picture == null || picture.length == 0) {
			return error("error-064");
		}
		if (picture.length > 100 * 1024) {
			return error("error-063");
		}
		String path = PREFIX + "upload/head/" + text(user, "userId") + "-" + store.newId() + ".jpg";
		store.files.put(path, picture);
		user.addProperty("headImg", HOST + path);
		JsonObject reply = ok();
		reply.addProperty("headImg", HOST + path);
		return reply;
	}

	/** A new password (md5 "password") when the old one (md5 "oldpass") is right. */
	Object modPass(StubServer.Request r, JsonObject user) {
		if (r.get("oldpass") == null || !r.get("oldpass").equalsIgnoreCase(text(user, "md5"))) {
			return error("error-018");
		}
		if (r.get("password") == null || r.get("password").isEmpty()) {
			return error("error-030");
		}
		user.addProperty("md5", r.get("password").toLowerCase());
		return ok();
	}

	/** The user's phone becomes the number whose code (type 4) the app sends back. */
	Object updatePhone(StubServer.Request r, JsonObject user) {
		String number = checkCode(r.get("jsonver"), "4");
		if (number == null) {
			return error("error-051");
		}
		user.addProperty("phoneNumber", number);
		return ok();
	}

	/** Ends the user's login: every token of the account stops working. */
	Object logout(JsonObject user) {
		String account = text(user, "account");
		store.tokens.values().removeIf(account::equals);
		return ok();
	}

	/** The user's chat account (user name = user id), given a password first where it has none (imported accounts). */
	Object chatAccount(JsonObject user) {
		if (text(user, "passWord").isEmpty()) {
			user.addProperty("passWord", chatPassword());
		}
		JsonObject data = new JsonObject();
		data.addProperty("username", text(user, "userId"));
		data.addProperty("password", text(user, "passWord"));
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	/** The user's credits summed by kind (GradeTypeInfo). */
	Object gradeBaseInfo(JsonObject user) {
		Map<String, JsonObject> byType = new java.util.LinkedHashMap<String, JsonObject>();
		for (JsonObject c : creditsOf(user)) {
			JsonObject sum = byType.get(text(c, "grade_type"));
			if (sum == null) {
				sum = new JsonObject();
				sum.addProperty("grade_type", text(c, "grade_type"));
				sum.addProperty("grade", 0);
				sum.addProperty("user_id", text(user, "userId"));
				byType.put(text(c, "grade_type"), sum);
			}
			sum.addProperty("grade", sum.get("grade").getAsInt() + c.get("grade").getAsInt());
		}
		JsonArray data = new JsonArray();
		byType.values().forEach(data::add);
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	/** One page (index from 1, size) of the user's credit records, newest first (GradeDetailInfo). */
	Object gradeDetail(StubServer.Request r, JsonObject user) {
		List<JsonObject> all = new ArrayList<JsonObject>(creditsOf(user));
		Collections.reverse(all);
		JsonObject reply = ok();
		reply.add("data", page(all, r));
		return reply;
	}

	/** The user's own promotion code (PromoteInfo.greadeCode). */
	Object gradeSpread(JsonObject user) {
		JsonObject data = new JsonObject();
		data.addProperty("user_id", user.get("userId").getAsInt());
		data.addProperty("greadeCode", spreadCode(user));
		data.addProperty("grade", 0);
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	/** Uses another user's promotion code: once per user and per device; its owner earns credits and a medal. */
	Object spread(StubServer.Request r, JsonObject user) {
		JsonObject owner = null;
		for (JsonObject u : store.users.values()) {
			if (spreadCode(u).equalsIgnoreCase(r.get("code") == null ? "" : r.get("code").trim())) {
				owner = u;
			}
		}
		if (owner == null) {
			return error("error-101");
		}
		if (owner == user) {
			return error("error-090");
		}
		int userId = user.get("userId").getAsInt();
		String device = r.get("mac") == null ? "" : r.get("mac");
		if (promoted.contains(userId)) {
			return error("error-091");
		}
		if (!device.isEmpty() && !promotedDevices.add(device)) {
			return error("error-092");
		}
		promoted.add(userId);
		credit(owner, "spread", "推广", 20, "推广用户 " + text(user, "account"));
		earn(owner, "spread");
		return ok();
	}

	/** The medals the user has earned (MedalDB: name, desc, imgUrl). */
	Object myMedal(JsonObject user) {
		JsonArray list = new JsonArray();
		List<String> earned = medals.getOrDefault(user.get("userId").getAsInt(), Collections.<String>emptyList());
		for (String code : earned) {
			for (JsonElement m : store.seedList("medals")) {
				if (code.equals(text(m.getAsJsonObject(), "code"))) {
					JsonObject medal = m.getAsJsonObject();
					medal.remove("code");
					list.add(medal);
				}
			}
		}
		JsonObject reply = ok();
		reply.add("medals", list);
		return reply;
	}

	private JsonObject userByPhone(String number) {
		for (JsonObject u : store.users.values()) {
			if (number.equals(text(u, "phoneNumber"))) {
				return u;
			}
		}
		return null;
	}

	private boolean isArea(String areaId) {
		for (JsonElement a : store.seedList("areas")) {
			if (text(a.getAsJsonObject(), "areaId").equals(areaId)) {
				return true;
			}
		}
		return false;
	}

	private List<JsonObject> creditsOf(JsonObject user) {
		return credits.computeIfAbsent(user.get("userId").getAsInt(), k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
	}

	private void credit(JsonObject user, String type, String typeName, int grade, String remark) {
		JsonObject c = new JsonObject();
		c.addProperty("detailId", store.newId());
		c.addProperty("grade_type", type);
		c.addProperty("typeName", typeName);
		c.addProperty("grade", grade);
		c.addProperty("user_id", user.get("userId").getAsInt());
		c.addProperty("outsys_tm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		c.addProperty("remark", remark);
		creditsOf(user).add(c);
	}

	private void earn(JsonObject user, String medal) {
		List<String> earned = medals.computeIfAbsent(user.get("userId").getAsInt(), k -> Collections.synchronizedList(new ArrayList<String>()));
		if (!earned.contains(medal)) {
			earned.add(medal);
		}
	}

	/** Each user's promotion code, made from the user id. */
	static String spreadCode(JsonObject user) {
		return "YJ" + (100000 + user.get("userId").getAsInt());
	}

	private static String chatPassword() {
		return "hx" + Long.toString(Math.abs(RANDOM.nextLong()), 36);
	}

	/** A page of a list by the app's "index" (from 1) and "size" (or "pageSize") params. */
	static JsonArray page(List<JsonObject> all, StubServer.Request r) {
		int index = Math.max(1, number(r.get("index"), 1));
		int size = Math.max(1, number(r.get("size") != null ? r.get("size") : r.get("pageSize"), 10));
		JsonArray out = new JsonArray();
		for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A field as text ("" when missing or null). */
	static String text(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

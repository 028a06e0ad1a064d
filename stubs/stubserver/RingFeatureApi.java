// Part of the stand-in for the app's servers (see StubServer): the endpoints of the wristband's sleep, exercise, device, firmware, profile, messages, games, wallet, share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The ring server's endpoints past the sign-in (all need the session, RingApi.authed):
 * users/&lt;id&gt;/ (PUT the profile or the goals of the signed-in account, by its own id), cards/ (POST a card of the account; GET ?user_id= its cards),
 * batchsports/ (POST the ring's 20-minute records as a JSON list, kept for the account),
 * messages/ (?start_time= seconds: the messages since then, newest first), games/ (the seed's games
 * with their download links), deviceverisons/get_latest_version/ (the firmware on offer). Files:
 * /media/files/Mobi.bin, the firmware image in the OAD layout Activity_Download and OADService read
 * (bytes 4-5 image version, 6-7 length in 4-byte words, 8-11 uid, little endian; the version string
 * at 16-23), the games' apks and pictures, the messages' pages, and the run share page
 * /mobi_share.html?pic=… (served on the share host's port through the proxy like every other path).
 */
public class RingFeatureApi {
	static final String FILES = "/media/files/";
	/** The image's length field counts 4-byte words; a block is 16 bytes. */
	static final int BLOCK = 16;

	private final StubServer server;
	/** Cards by account id, in the order they were added. */
	private final Map<String, List<JsonObject>> cards = new ConcurrentHashMap<String, List<JsonObject>>();

	RingFeatureApi(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		RingFeatureApi api = new RingFeatureApi(server);
		api.seedFiles();
		RingApi.authed(server, "users/*/", api::user);
		RingApi.authed(server, "cards/", api::cards);
		RingApi.authed(server, "batchsports/", api::batchSports);
		RingApi.authed(server, "messages/", api::messages);
		RingApi.authed(server, "games/", api::games);
		RingApi.authed(server, "deviceverisons/get_latest_version/", (r, account) -> {
			JsonObject version = new JsonObject();
			version.addProperty("version", server.store.seed.getAsJsonObject("ringFirmware").get("version").getAsString());
			return RingApi.ok(version);
		});
		server.route("/mobi_share.html", "", api::sharePage);
	}

	// ---------------------------------------------------------------- account

	/** The id in users/<id>/… must be the signed-in account's. */
	private static boolean own(StubServer.Request r, JsonObject account) {
		String[] parts = r.path.substring(RingApi.PREFIX.length()).split("/");
		return parts.length > 1 && parts[1].equals(account.get("id").getAsString());
	}

	Object user(StubServer.Request r, JsonObject account) {
		if (!own(r, account)) {
			return RingApi.error(0, "no such user");
		}
		if ("PUT".equals(r.method)) {
			// The profile (PersonBaseInfo) or the goals (Destination): the fields the form holds.
			for (String number : new String[] {"height", "weight", "gender", "birthday"}) {
				String value = r.get(number);
				if (value != null && !value.isEmpty()) {
					try {
						account.addProperty(number, Long.parseLong(value.trim()));
					} catch (NumberFormatException e) {
						return RingApi.error(0, number + " must be a number");
					}
				}
			}
			for (String text : new String[] {"nickname", "email", "province", "city", "detail_address", "steps",
					"calorie", "distance", "time"}) {
				if (r.get(text) != null) {
					account.addProperty(text, r.get(text));
				}
			}
		}
		return RingApi.ok(RingApi.accountInfo(account));
	}

	/** POST name, num, type: a card of the signed-in account. GET ?user_id=: that account's cards. */
	Object cards(StubServer.Request r, JsonObject account) {
		String id = account.get("id").getAsString();
		if ("POST".equals(r.method)) {
			String name = r.get("name"), num = r.get("num");
			if (name == null || name.isEmpty() || num == null || num.isEmpty()) {
				return RingApi.error(0, "name and num are required");
			}
			JsonObject card = new JsonObject();
			card.addProperty("id", server.store.newId());
			card.addProperty("user_id", account.get("id").getAsInt());
			card.addProperty("name", name);
			card.addProperty("num", num);
			card.addProperty("type", r.get("type"));
			cards.computeIfAbsent(id, k -> new ArrayList<JsonObject>()).add(card);
			return RingApi.ok(card);
		}
		JsonArray list = new JsonArray();
		if (id.equals(r.get("user_id"))) {
			for (JsonObject card : cards.getOrDefault(id, new ArrayList<JsonObject>())) {
				list.add(card);
			}
		}
		return RingApi.ok(list);
	}

	/**
	 * POST a JSON list of records (start_time in ms, steps, calorie, sleep_state): each is kept for
	 * the signed-in account under its start time, replacing one sent before; the reply is how many
	 * the account has.
	 */
	Object batchSports(StubServer.Request r, JsonObject account) {
		JsonElement body;
		try {
			body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
		} catch (JsonParseException e) {
			body = null;
		}
		if (body == null || !body.isJsonArray()) {
			return RingApi.error(0, "a list of records is required");
		}
		for (JsonElement e : body.getAsJsonArray()) {
			if (!e.isJsonObject() || !e.getAsJsonObject().has("start_time")) {
				return RingApi.error(0, "each record needs its start_time");
			}
		}
		Map<Long, JsonObject> held = RingApi.of(server).sports.computeIfAbsent(account.get("id").getAsString(),
				k -> new ConcurrentSkipListMap<Long, JsonObject>());
		for (JsonElement e : body.getAsJsonArray()) {
			JsonObject record = e.getAsJsonObject();
			record.add("user_id", account.get("id"));
			held.put(record.get("start_time").getAsLong(), record);
		}
		return RingApi.ok(new JsonPrimitive(held.size()));
	}

	// ---------------------------------------------------------------- messages, games

	/** Messages whose time (seconds) is at or after start_time, newest first. */
	Object messages(StubServer.Request r, JsonObject account) {
		long since = 0;
		try {
			since = r.get("start_time") == null ? 0 : Long.parseLong(r.get("start_time"));
		} catch (NumberFormatException e) {
			return RingApi.error(0, "start_time must be seconds");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : server.store.seedList("ringMessages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("time").getAsLong() >= since) {
				found.add(m);
			}
		}
		found.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject m : found) {
			JsonObject out = new JsonObject();
			out.addProperty("id", m.get("id").getAsInt());
			out.addProperty("title", m.get("title").getAsString());
			out.addProperty("click_url", "http://" + r.header("Host") + "/media/messages/" + m.get("id").getAsInt() + ".html");
			list.add(out);
		}
		return RingApi.ok(list);
	}

	/** Every game of the seed (the app lists those for its os), with links to its files. */
	Object games(StubServer.Request r, JsonObject account) {
		String host = "http://" + r.header("Host");
		JsonArray list = new JsonArray();
		for (JsonElement e : server.store.seedList("ringGames")) {
			JsonObject g = e.getAsJsonObject();
			int id = g.get("id").getAsInt();
			JsonObject out = new JsonObject();
			out.addProperty("id", id);
			out.addProperty("os", g.get("os").getAsInt());
			out.addProperty("title", g.get("title").getAsString());
			out.addProperty("description", g.get("description").getAsString());
			out.addProperty("top_description", g.get("top_description").getAsString());
			out.addProperty("icon", host + "/media/games/" + id + "-icon.png");
			out.addProperty("link", host + FILES + g.get("apk").getAsString());
			JsonArray images = new JsonArray();
			for (int i = 1; i <= g.get("images").getAsInt(); i++) {
				JsonObject image = new JsonObject();
				image.addProperty("image", host + "/media/games/" + id + "-" + i + ".png");
				images.add(image);
			}
			out.add("images", images);
			list.add(out);
		}
		return RingApi.ok(list);
	}

	// ---------------------------------------------------------------- files

	private void seedFiles() {
		server.store.files.put(FILES + "Mobi.bin", firmwareImage(server.store.seed.getAsJsonObject("ringFirmware")));
		for (JsonElement e : server.store.seedList("ringGames")) {
			JsonObject g = e.getAsJsonObject();
			int id = g.get("id").getAsInt();
			int rgb = Integer.parseInt(g.get("color").getAsString().substring(1), 16);
			server.store.files.put("/media/games/" + id + "-icon.png", picture(rgb, 48, 48));
			Color shot = new Color(rgb);
			for (int i = 1; i <= g.get("images").getAsInt(); i++) {
				shot = shot.darker();
				server.store.files.put("/media/games/" + id + "-" + i + ".png", picture(shot.getRGB(), 96, 160));
			}
			server.store.files.put(FILES + g.get("apk").getAsString(), apk(g.get("title").getAsString()));
		}
		for (JsonElement e : server.store.seedList("ringMessages")) {
			JsonObject m = e.getAsJsonObject();
			server.store.files.put("/media/messages/" + m.get("id").getAsInt() + ".html",
					page(m.get("title").getAsString(), "<p>" + m.get("content").getAsString() + "</p>"));
		}
	}

	/** An OAD image: header (crc, crc shadow, ver, len, uid), the version string, then the code blocks. */
	static byte[] firmwareImage(JsonObject firmware) {
		byte[] image = new byte[firmware.get("blocks").getAsInt() * BLOCK];
		int ver = firmware.get("ver").getAsInt(), words = image.length / 4;
		for (int i = 16; i < image.length; i++) {
			image[i] = (byte) (i * 7 + 3);
		}
		image[2] = image[3] = (byte) 0xFF;
		image[4] = (byte) ver;
		image[5] = (byte) (ver >> 8);
		image[6] = (byte) words;
		image[7] = (byte) (words >> 8);
		System.arraycopy("MOBI".getBytes(StandardCharsets.US_ASCII), 0, image, 8, 4);
		byte[] version = firmware.get("version").getAsString().getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(version, 0, image, 16, version.length);
		int crc = 0;
		for (int i = 4; i < image.length; i++) {
			crc = (crc + (image[i] & 0xFF)) & 0xFFFF;
		}
		image[0] = (byte) crc;
		image[1] = (byte) (crc >> 8);
		return image;
	}

	/** A small package file: a zip with the game's name in its manifest entry. */
	static byte[] apk(String title) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(("<manifest label=\"" + title + "\"/>").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] picture(int rgb, int width, int height) {
		try {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(new Color(rgb & 0xFFFFFF));
			g.fillRect(0, 0, width, height);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The share page SharePopupWindow links to: the shared picture (pic, one of the server's files),
	 * the caption (word) and who shares it (name).
	 */
	Object sharePage(StubServer.Request r) {
		String pic = r.get("pic");
		if (pic == null || server.store.file(pic.replaceFirst("^https?://[^/]+", "")) == null) {
			return new StubServer.Reply(404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
		}
		String who = r.get("name") == null ? "" : "<p>" + r.get("name") + "</p>";
		String word = r.get("word") == null ? "" : "<p>" + r.get("word") + "</p>";
		return new StubServer.Reply(200, "text/html; charset=utf-8", page("莫比手环 运动分享", who + "<img src=\"" + pic + "\"/>" + word));
	}
}

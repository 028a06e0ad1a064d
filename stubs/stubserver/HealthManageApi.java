// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康管理 tab (daily indexes, weather, charts, photos, health record).
// What a user uploads (meal counts, sports, state, mood; the weather seen) is kept per user and day; every
// index score is computed from it, as are the day's picture (one per day with records), the charts and the
// calendar marks. The weather of the offered cities follows a fixed table (rules below), turned day by day.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class HealthManageApi {
	/** Uploads a target accepts per user and day ("今日提交已达上限" past it). */
	static final int DAILY_LIMIT = 10;
	static final int PAGE_SIZE = 10;
	static final String IMAGE_PATH = HealthApi.PREFIX + "dailyimg/";
	static final String[] MOODS = {"非常开心", "很开心", "比较开心", "非常不开心", "很不开心", "比较不开心", "云淡风轻", "心如止水"};
	static final int[] MOOD_SCORES = {100, 90, 80, 30, 40, 50, 70, 70};
	/** The cities SelectCity offers: "city pm2.5 low high climate" (temperatures in ℃). */
	static final String[] CITIES = {"成都 85 16 24 盆地", "北京 120 8 19 北方", "上海 60 17 25 江南", "天津 115 8 19 北方",
			"重庆 95 18 27 盆地", "广州 45 23 31 华南", "深圳 35 24 31 华南", "杭州 65 17 26 江南", "南京 75 15 25 江南",
			"武汉 85 16 26 江南", "西安 130 10 22 西北", "长沙 70 17 27 江南", "郑州 125 11 23 北方", "济南 120 10 22 北方",
			"青岛 60 11 19 北方", "沈阳 100 2 14 东北", "大连 60 5 15 北方", "长春 90 -2 10 东北", "哈尔滨 70 -12 -3 东北",
			"石家庄 150 9 21 北方", "太原 120 6 18 西北", "呼和浩特 80 0 12 西北", "合肥 80 15 25 江南", "南昌 65 18 27 江南",
			"福州 40 20 28 华南", "厦门 30 21 27 华南", "南宁 45 22 30 华南", "海口 25 25 32 华南", "贵阳 40 13 21 盆地",
			"昆明 30 12 22 高原", "拉萨 25 2 16 高原", "兰州 110 5 18 西北", "西宁 70 0 14 高原", "银川 90 3 16 西北",
			"乌鲁木齐 100 -2 10 西北"};
	/** climate: its wind, then the weathers it turns through day by day. */
	static final String[] CLIMATES = {"盆地 微风 多云 阴 小雨 多云转晴 雾", "北方 北风3-4级 晴 多云 霾 晴 阴",
			"江南 东南风2-3级 多云 小雨 阴 晴 阵雨", "华南 南风2级 雷阵雨 多云 晴 阵雨", "东北 北风4-5级 小雪 晴 多云 大雪",
			"西北 西北风3级 晴 沙尘 多云 晴", "高原 微风 晴 晴 多云 阵雨"};

	/** Hands other areas' jkda.do codes (e.g. treatment records, family doctor) to their own endpoint. */
	public static final Map<String, HealthApi.UserEndpoint> JKDA_CODES = new ConcurrentHashMap<String, HealthApi.UserEndpoint>();

	/** One user's records of one day. */
	static class Day {
		int ys, sg, sc;
		final List<JsonObject> yd = new ArrayList<JsonObject>();
		final List<JsonObject> zt = new ArrayList<JsonObject>();
		final List<JsonObject> xq = new ArrayList<JsonObject>();
		/** The weather the user saw that day (target tq). */
		JsonObject tq;
		final Map<String, Integer> uploads = new ConcurrentHashMap<String, Integer>();
	}

	final Store store;
	/** account → day (yyyy-MM-dd) → records */
	final Map<String, Map<String, Day>> days = new ConcurrentHashMap<String, Map<String, Day>>();

	HealthManageApi(Store store) {
		this.store = store;
	}

	static void register(StubServer server) {
		final HealthManageApi api = new HealthManageApi(server.store);
		HealthApi.authed(server, "upindex.do", (r, user) -> api.upload(r, user));
		HealthApi.authed(server, "downindex.do", (r, user) -> api.download(r, user));
		HealthApi.open(server, "weather.do", (r, user) -> api.weather(r.get("city"), user));
		HealthApi.authed(server, "yearbb.do", (r, user) -> api.report(r.get("day"), user, true));
		HealthApi.authed(server, "monthbb.do", (r, user) -> api.report(r.get("day"), user, false));
		HealthApi.authed(server, "dayofimg.do", (r, user) -> api.imageOfDay(user, today()));
		HealthApi.authed(server, "imgbyday.do", (r, user) -> api.imageOfDay(user, r.get("day")));
		HealthApi.authed(server, "imgdb.do", (r, user) -> api.images(r.get("index"), user));
		HealthApi.authed(server, "imgdbs.do", (r, user) -> api.imageDays(user));
		HealthApi.authed(server, "jkda.do", (r, user) -> api.archive(r, user));
		HealthApi.open(server, "voteActivity_findByPage.do", (r, user) -> api.votes(r));
		server.route(IMAGE_PATH, "*", r -> picture(r.path.substring(IMAGE_PATH.length())));
		server.route("/HealthWeb/", "vote.jsp", r -> api.votePage(r.get("activityId")));
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String account(JsonObject user) {
		return user.get("account").getAsString();
	}

	Map<String, Day> daysOf(String account) {
		return days.computeIfAbsent(account, a -> new ConcurrentHashMap<String, Day>());
	}

	Day day(String account, String day) {
		return daysOf(account).computeIfAbsent(day, d -> new Day());
	}

	// ---- daily indexes -------------------------------------------------------------------------

	Object upload(StubServer.Request r, JsonObject user) {
		String target = r.get("target");
		String d = r.get("d") == null ? "" : r.get("d");
		String c = r.get("c") == null ? "" : r.get("c");
		if (target == null || target.isEmpty()) {
			return HealthApi.error("error-009");
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("t", String.valueOf(System.currentTimeMillis()));
		if (target.equals("yd")) {
			int quarters;
			try {
				quarters = Integer.parseInt(c);
			} catch (NumberFormatException e) {
				return HealthApi.error("error-004");
			}
			if (d.isEmpty() || quarters <= 0) {
				return HealthApi.error("error-009");
			}
			// an hour of exercise earns the full 100
			entry.addProperty("s", String.valueOf(Math.min(100, quarters * 25)));
			entry.addProperty("d", d);
			entry.addProperty("c", c);
		} else if (target.equals("zt")) {
			if (!d.matches("[01]{6}")) {
				return HealthApi.error("error-004");
			}
			entry.addProperty("s", String.valueOf(Math.round(100f * d.replace("0", "").length() / 6)));
			entry.addProperty("d", d);
		} else if (target.equals("xq")) {
			int mood = Arrays.asList(MOODS).indexOf(d);
			if (mood < 0) {
				return HealthApi.error(d.isEmpty() ? "error-009" : "error-004");
			}
			entry.addProperty("s", String.valueOf(MOOD_SCORES[mood]));
			entry.addProperty("d", d);
			entry.addProperty("c", c);
		} else if (!target.equals("ys") && !target.equals("sg") && !target.equals("sc")) {
			return HealthApi.error("error-004");
		}
		String account = account(user);
		String today = today();
		Day day = day(account, today);
		synchronized (day) {
			int uploads = day.uploads.getOrDefault(target, 0);
			if (uploads >= DAILY_LIMIT) {
				return HealthApi.error("error-059");
			}
			day.uploads.put(target, uploads + 1);
			if (target.equals("ys")) {
				day.ys++;
			} else if (target.equals("sg")) {
				day.sg++;
			} else if (target.equals("sc")) {
				day.sc++;
			} else if (target.equals("yd")) {
				day.yd.add(entry);
			} else if (target.equals("zt")) {
				day.zt.add(entry);
			} else {
				day.xq.add(entry);
			}
		}
		// water, fruit and vegetables are the three parts of the meal index (ss)
		return dayReply(account, today, Arrays.asList("ys", "sg", "sc").contains(target) ? "ss" : target);
	}

	Object download(StubServer.Request r, JsonObject user) {
		String target = r.get("target");
		String day = r.get("day");
		if (target == null || day == null || !Arrays.asList("ss", "yd", "zt", "xq", "tq").contains(target)) {
			return HealthApi.error("error-004");
		}
		String account = account(user);
		if (day.matches("\\d{4}")) {
			JsonObject reply = HealthApi.ok();
			JsonArray marked = new JsonArray();
			for (Map.Entry<String, Day> e : new TreeMap<String, Day>(daysOf(account)).entrySet()) {
				if (e.getKey().startsWith(day + "-") && has(e.getValue(), target)) {
					marked.add(e.getKey());
				}
			}
			reply.add("days", marked);
			return reply;
		}
		if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return HealthApi.error("error-004");
		}
		return dayReply(account, day, target);
	}

	/** A day's records of one index, with the day's scores; error-058 (still with the scores) for a day without them. */
	JsonObject dayReply(String account, String date, String target) {
		Day day = daysOf(account).get(date);
		JsonObject reply = day != null && has(day, target) ? HealthApi.ok() : HealthApi.error("error-058");
		reply.addProperty("day", date);
		reply.add("scores", scores(account, date));
		if (day == null || !has(day, target)) {
			return reply;
		}
		synchronized (day) {
			if (target.equals("ss")) {
				reply.addProperty("ys", String.valueOf(day.ys));
				reply.addProperty("sg", String.valueOf(day.sg));
				reply.addProperty("sc", String.valueOf(day.sc));
			} else if (target.equals("yd")) {
				reply.add("sports", list(day.yd));
			} else if (target.equals("zt")) {
				reply.add("zt", list(day.zt));
			} else if (target.equals("xq")) {
				reply.add("xq", list(day.xq));
			} else {
				reply.add("weatherInfoMessage", day.tq.deepCopy());
			}
		}
		return reply;
	}

	static JsonArray list(List<JsonObject> entries) {
		JsonArray out = new JsonArray();
		for (JsonObject e : entries) {
			out.add(e.deepCopy());
		}
		return out;
	}

	static boolean has(Day day, String target) {
		switch (target) {
		case "ss":
			return day.ys + day.sg + day.sc > 0;
		case "yd":
			return !day.yd.isEmpty();
		case "zt":
			return !day.zt.isEmpty();
		case "xq":
			return !day.xq.isEmpty();
		default:
			return day.tq != null;
		}
	}

	static boolean hasAny(Day day) {
		return has(day, "ss") || has(day, "yd") || has(day, "zt") || has(day, "xq") || has(day, "tq");
	}

	/** The five index scores of a day (0-100 each) and their sum. Indexes in the order ss, xq, yd, zt, tq. */
	static int[] scoreValues(Day day) {
		int[] s = new int[5];
		if (day == null) {
			return s;
		}
		synchronized (day) {
			// 4 glasses of water, 3 fruits and 3 vegetables a day are full marks
			s[0] = Math.round(100f * (Math.min(day.ys, 4) / 4f + Math.min(day.sg, 3) / 3f + Math.min(day.sc, 3) / 3f) / 3);
			s[1] = average(day.xq);
			int sports = 0;
			for (JsonObject e : day.yd) {
				sports += Integer.parseInt(e.get("s").getAsString());
			}
			s[2] = Math.min(100, sports);
			s[3] = average(day.zt);
			s[4] = day.tq == null ? 0 : Integer.parseInt(day.tq.get("score").getAsString());
		}
		return s;
	}

	static int average(List<JsonObject> entries) {
		int sum = 0;
		for (JsonObject e : entries) {
			sum += Integer.parseInt(e.get("s").getAsString());
		}
		return entries.isEmpty() ? 0 : sum / entries.size();
	}

	JsonObject scores(String account, String date) {
		int[] s = scoreValues(daysOf(account).get(date));
		JsonObject scores = new JsonObject();
		scores.addProperty("account", account);
		scores.addProperty("ssScore", String.valueOf(s[0]));
		scores.addProperty("xqScore", String.valueOf(s[1]));
		scores.addProperty("ydScore", String.valueOf(s[2]));
		scores.addProperty("ztScore", String.valueOf(s[3]));
		scores.addProperty("tqScore", String.valueOf(s[4]));
		scores.addProperty("sum", String.valueOf(s[0] + s[1] + s[2] + s[3] + s[4]));
		return scores;
	}

	// ---- weather -------------------------------------------------------------------------------

	Object weather(String city, JsonObject user) {
		if (city == null || city.isEmpty()) {
			return HealthApi.error("error-009");
		}
		JsonObject info = weatherOf(city, LocalDate.now());
		if (info == null) {
			return HealthApi.error("error-004");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("weatherInfo", info);
		if (user != null) {
			// the weather a user looks at is the day's environment index (target tq)
			Day day = day(account(user), today());
			synchronized (day) {
				day.tq = info.deepCopy();
			}
			reply.add("scores", scores(account(user), today()));
		}
		return reply;
	}

	/** The three days from date of a city of the table; null for another city. */
	static JsonObject weatherOf(String city, LocalDate date) {
		for (String row : CITIES) {
			String[] c = row.split(" ");
			if (!c[0].equals(city)) {
				continue;
			}
			int low = Integer.parseInt(c[2]);
			int high = Integer.parseInt(c[3]);
			String[] climate = null;
			for (String k : CLIMATES) {
				climate = k.startsWith(c[4] + " ") ? k.split(" ") : climate;
			}
			String[] weathers = Arrays.copyOfRange(climate, 2, climate.length);
			int doy = date.getDayOfYear();
			int pm = Integer.parseInt(c[1]) + (doy % 7) * 10 - 30;
			JsonObject w = new JsonObject();
			w.addProperty("city", city);
			w.addProperty("date1", date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 EEEE", Locale.CHINA)));
			for (int i = 0; i < 3; i++) {
				w.addProperty("temperature" + (i + 1), (low + (doy + i) % 3) + "℃~" + (high + (doy + i) % 3) + "℃");
				w.addProperty("weather" + (i + 1), weathers[(doy + i) % weathers.length]);
				w.addProperty("wind" + (i + 1), climate[1]);
			}
			w.addProperty("pm", String.valueOf(Math.max(0, pm)));
			// clean air, a dry sky and no frost make a good day outside
			int score = 100 - pm / 4 - (weathers[doy % weathers.length].matches(".*(雨|雪|霾|沙|尘|雾).*") ? 15 : 0)
					- (low < 0 ? 10 : 0);
			w.addProperty("score", String.valueOf(Math.max(0, Math.min(100, score))));
			w.addProperty("cyDes", high >= 28 ? "天气炎热，宜穿短衫、短裤等清凉夏装。" : high >= 20 ? "天气温暖，宜穿单层棉麻面料的衬衫、薄长裙、T恤等。"
					: high >= 10 ? "天气较凉，宜穿夹克衫、风衣加羊毛衫等。" : "天气寒冷，宜穿棉衣、羽绒服、帽子、手套等保暖衣物。");
			return w;
		}
		return null;
	}

	// ---- charts --------------------------------------------------------------------------------

	static final String[] INDEX_NAMES = {"膳食", "心情", "运动", "状态", "环境"};
	static final String[] INDEX_KEYS = {"ss", "xq", "yd", "zt", "tq"};

	/** yearbb.do (a point a month) / monthbb.do (a point a day): the user's index scores beside everyone's. */
	Object report(String period, JsonObject user, boolean year) {
		if (period == null || !period.matches(year ? "\\d{4}" : "\\d{4}-\\d{2}")) {
			return HealthApi.error("error-004");
		}
		String account = account(user);
		LocalDate today = LocalDate.now();
		List<List<String>> points = new ArrayList<List<String>>();
		if (year) {
			int y = Integer.parseInt(period);
			for (int m = 1; m <= 12 && !LocalDate.of(y, m, 1).isAfter(today); m++) {
				YearMonth month = YearMonth.of(y, m);
				List<String> ds = new ArrayList<String>();
				for (int d = 1; d <= month.lengthOfMonth(); d++) {
					ds.add(month.atDay(d).toString());
				}
				points.add(ds);
			}
		} else {
			YearMonth month = YearMonth.parse(period);
			for (int d = 1; d <= month.lengthOfMonth() && !month.atDay(d).isAfter(today); d++) {
				points.add(Arrays.asList(month.atDay(d).toString()));
			}
		}
		List<String> all = new ArrayList<String>();
		for (List<String> p : points) {
			all.addAll(p);
		}
		int[] own = averages(Arrays.asList(account), all);
		boolean any = false;
		for (String d : all) {
			any |= daysOf(account).get(d) != null && hasAny(daysOf(account).get(d));
		}
		if (!any) {
			return HealthApi.error("error-080");
		}
		JsonObject reply = HealthApi.ok();
		for (int i = 0; i < 5; i++) {
			reply.addProperty(INDEX_KEYS[i] + "AVG", own[i]);
			reply.addProperty(INDEX_KEYS[i] + "Desc", describe(i, own[i]));
		}
		JsonArray bbs = new JsonArray();
		List<String> everyone = new ArrayList<String>(days.keySet());
		for (int p = 0; p < points.size(); p++) {
			int[] mine = averages(Arrays.asList(account), points.get(p));
			int[] avg = averages(everyone, points.get(p));
			JsonObject bb = new JsonObject();
			bb.addProperty("id", p + 1);
			bb.addProperty("userId", user.has("userId") ? user.get("userId").getAsInt() : 0);
			bb.addProperty("bbDay", year ? points.get(p).get(0).substring(0, 7) : points.get(p).get(0));
			for (int i = 0; i < 5; i++) {
				bb.addProperty(INDEX_KEYS[i], mine[i]);
				bb.addProperty(INDEX_KEYS[i] + "Avg", avg[i]);
			}
			bbs.add(bb);
		}
		reply.add("bbs", bbs);
		return reply;
	}

	/** Per index, the average score over the given users' days (of those dates) that hold that index. */
	int[] averages(List<String> accounts, List<String> dates) {
		int[] sum = new int[5];
		int[] count = new int[5];
		for (String account : accounts) {
			for (String date : dates) {
				Day day = daysOf(account).get(date);
				if (day == null) {
					continue;
				}
				int[] s = scoreValues(day);
				for (int i = 0; i < 5; i++) {
					if (has(day, INDEX_KEYS[i])) {
						sum[i] += s[i];
						count[i]++;
					}
				}
			}
		}
		for (int i = 0; i < 5; i++) {
			sum[i] = count[i] == 0 ? 0 : sum[i] / count[i];
		}
		return sum;
	}

	static String describe(int index, int score) {
		String name = INDEX_NAMES[index] + "指标平均" + score + "分，";
		return score >= 80 ? name + "状况优秀，请继续保持。" : score >= 60 ? name + "状况良好，还可以做得更好。"
				: score > 0 ? name + "偏低，请多加注意。" : name + "请记得每天记录。";
	}

	// ---- daily picture -------------------------------------------------------------------------

	/** The picture of a day the user has records on: status is the number of indexes reported (up to 4). */
	JsonObject imageDb(String account, String date) {
		Day day = daysOf(account).get(date);
		if (day == null || !hasAny(day)) {
			return null;
		}
		int status = 0;
		for (String key : INDEX_KEYS) {
			status += has(day, key) ? 1 : 0;
		}
		JsonObject img = new JsonObject();
		img.addProperty("day", date);
		img.addProperty("oldUrl", "http://health.example" + IMAGE_PATH + date + ".png");
		img.addProperty("newUrl", "http://health.example" + IMAGE_PATH + date + "_s.png");
		JsonObject db = new JsonObject();
		db.add("img", img);
		db.addProperty("tm", date);
		db.addProperty("status", Math.min(4, status));
		return db;
	}

	Object imageOfDay(JsonObject user, String date) {
		JsonObject db = date == null ? null : imageDb(account(user), date);
		if (db == null) {
			return HealthApi.error("error-058");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("imgInfo", db);
		return reply;
	}

	List<String> imageDates(String account) {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<String, Day> e : new TreeMap<String, Day>(daysOf(account)).descendingMap().entrySet()) {
			if (hasAny(e.getValue())) {
				out.add(e.getKey());
			}
		}
		return out;
	}

	/** imgdb.do: the user's pictures, newest first, PAGE_SIZE a page (index from 1). */
	Object images(String index, JsonObject user) {
		int page;
		try {
			page = Integer.parseInt(index);
		} catch (Exception e) {
			return HealthApi.error("error-004");
		}
		List<String> dates = imageDates(account(user));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < dates.size() && i < page * PAGE_SIZE; i++) {
			list.add(imageDb(account(user), dates.get(i)));
		}
		JsonObject reply = HealthApi.ok();
		reply.add("imgDb", list);
		return reply;
	}

	Object imageDays(JsonObject user) {
		JsonArray list = new JsonArray();
		for (String d : imageDates(account(user))) {
			list.add(d);
		}
		JsonObject reply = HealthApi.ok();
		reply.add("days", list);
		return reply;
	}

	/** dailyimg/<yyyy-MM-dd>.png (and _s.png, the thumbnail): the day's picture, one colour per day. */
	static Object picture(String name) throws Exception {
		if (!name.matches("\\d{4}-\\d{2}-\\d{2}(_s)?\\.png")) {
			return null;
		}
		int size = name.contains("_s") ? 120 : 480;
		LocalDate date = LocalDate.parse(name.substring(0, 10));
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((date.getDayOfYear() * 37 % 360) / 360f, 0.5f, 0.9f));
		g.fillRect(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new StubServer.Reply(200, "image/png", out.toByteArray());
	}

	// ---- health record -------------------------------------------------------------------------

	/** jkda.do: code 2 the basic record ("jbxx"), code 7 the check-up ("tjxx"); other codes to JKDA_CODES. */
	Object archive(StubServer.Request r, JsonObject user) throws Exception {
		String code = r.get("code");
		if (code != null && !code.equals("2") && !code.equals("7") && JKDA_CODES.containsKey(code)) {
			return JKDA_CODES.get(code).handle(r, user);
		}
		if (!"2".equals(code) && !"7".equals(code)) {
			return HealthApi.error("error-004");
		}
		String account = r.get("account");
		JsonObject owner = account == null || account.isEmpty() ? user : store.user(account);
		if (owner == null) {
			return HealthApi.error("error-039");
		}
		// area > 0: the user has an archive at a community
		if (!owner.has("area") || owner.get("area").getAsInt() <= 0) {
			return HealthApi.error("error-012");
		}
		JsonObject archive = null;
		for (JsonElement a : store.seedList("archives")) {
			if (a.getAsJsonObject().get("account").getAsString().equals(account(owner))) {
				archive = a.getAsJsonObject();
			}
		}
		JsonObject reply = HealthApi.ok();
		if (code.equals("7")) {
			if (archive == null || !archive.has("tjxx")) {
				return HealthApi.error("error-080");
			}
			reply.add("tjxx", archive.get("tjxx"));
			return reply;
		}
		JsonObject jbxx = archive == null ? new JsonObject() : archive.deepCopy();
		jbxx.remove("account");
		jbxx.remove("tjxx");
		jbxx.addProperty("xm", text(owner, "realName"));
		jbxx.addProperty("xb", text(owner, "sex"));
		jbxx.addProperty("csrq", text(owner, "bornDate"));
		jbxx.addProperty("sfzh", text(owner, "idCard"));
		jbxx.addProperty("brdh", text(owner, "phoneNumber"));
		jbxx.addProperty("dzyj", text(owner, "mail"));
		reply.add("jbxx", jbxx);
		return reply;
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	// ---- banner --------------------------------------------------------------------------------

	/** The vote activities of the seed ("votes"), index/size paged, as "data". */
	Object votes(StubServer.Request r) {
		JsonArray all = store.seedList("votes");
		int index = parse(r.get("index"), 1);
		int size = parse(r.get("size"), 5);
		JsonArray page = new JsonArray();
		for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
			page.add(all.get(i));
		}
		for (JsonElement v : page) {
			store.files.computeIfAbsent("/HealthWeb/" + v.getAsJsonObject().get("imageUrl").getAsString(),
					p -> banner(v.getAsJsonObject().get("id").getAsInt()));
		}
		JsonObject reply = HealthApi.ok();
		reply.add("data", page);
		return reply;
	}

	static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return otherwise;
		}
	}

	static byte[] banner(int id) {
		try {
			BufferedImage image = new BufferedImage(480, 200, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((id * 67 % 360) / 360f, 0.6f, 0.8f));
			g.fillRect(0, 0, 480, 200);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page of a vote activity the banner opens. */
	Object votePage(String id) {
		for (JsonElement v : store.seedList("votes")) {
			JsonObject vote = v.getAsJsonObject();
			if (vote.get("id").getAsString().equals(id)) {
				String html = "<html><body><h1>" + vote.get("title").getAsString() + "</h1><p>"
						+ text(vote, "content") + "</p></body></html>";
				return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return null;
	}
}

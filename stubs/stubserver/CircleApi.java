// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 互动圈 tab, doctor consultation and chat.
// Hot spots, doctor says, doctors, departments and consultations a doctor has ended come from seed.json; the patients' posts, supports,
// comments, replies, questions and uploaded pictures are stored here while the server runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.HealthApi.authed;
import static stubserver.HealthApi.error;
import static stubserver.HealthApi.ok;
import static stubserver.HealthApi.open;

public class CircleApi {
	/** Where the health server's pictures are served (the app puts …/HealthServer before a stored path). */
	static final String SERVER_FILES = "/HealthServer";

	private final Store store;
	/** Articles by kind ("hotSpot", "docTorSay", "userCircle") and id; each kind in the order it is listed. */
	private final Map<String, Map<Integer, JsonObject>> articles = new LinkedHashMap<String, Map<Integer, JsonObject>>();
	/** Comments by id; each keeps its kind, article id and author, and its replies. */
	private final Map<Integer, JsonObject> comments = new LinkedHashMap<Integer, JsonObject>();
	/** Accounts that supported each patients' post. */
	private final Map<Integer, Set<String>> supports = new LinkedHashMap<Integer, Set<String>>();
	private final List<JsonObject> questions = new ArrayList<JsonObject>();

	CircleApi(Store store) {
		this.store = store;
		for (String kind : new String[] { "hotSpot", "docTorSay", "userCircle" }) {
			articles.put(kind, new LinkedHashMap<Integer, JsonObject>());
		}
		load("hotSpot", "circleHotSpots");
		load("docTorSay", "circleDoctorSays");
		for (JsonElement q : store.seedList("consultQuestions")) {
			questions.add(q.getAsJsonObject());
		}
		for (JsonElement d : store.seedList("consultDoctors")) {
			picture(SERVER_FILES + d.getAsJsonObject().get("headImg").getAsString(), 0x3d8fd1);
		}
	}

	static void register(StubServer server) {
		final CircleApi api = new CircleApi(server.store);
		for (final String kind : new String[] { "hotSpot", "docTorSay" }) {
			String list = kind.equals("hotSpot") ? "hotSpot_getListPage.do" : "docTorSay_getDoctorSayListPage.do";
			String banner = kind.equals("hotSpot") ? "hotSpot_getImgList.do" : "docTorSay_getDoctorSayImgList.do";
			String byId = kind.equals("hotSpot") ? "hotSpot_getHotSpotById.do" : "docTorSay_getDoctorSayInfoById.do";
			open(server, list, (r, user) -> api.articleList(kind, r, false));
			open(server, banner, (r, user) -> api.articleList(kind, r, true));
			open(server, byId, (r, user) -> api.article(kind, r.get("id")));
		}
		api.commentEndpoints(server, "hotSpot", "hotSpotId", "hotSpot_commentHotSpot.do", "hotSpot_getCommentHotSpotList.do",
				"hotSpot_getCommentReplyList.do", "hotSpotAppraise_reply.do");
		api.commentEndpoints(server, "docTorSay", "docTorId", "docTorSay_commentDoctorSay.do",
				"docTorSay_getCommentDoctorSayList.do", "docTorSay_getCommentReplyList.do",
				"docTorSay_doctorSayAppraise_reply.do");
		api.commentEndpoints(server, "userCircle", "circleId", "userCircle_commentUserCircleUser.do",
				"userCircle_getCommentUserCircleList.do", "userCircle_getCommentReplyList.do",
				"userCircle_userCircleAppraise_reply.do");
		open(server, "userCircle_getUserCircleList.do", (r, user) -> api.postList(r, user));
		open(server, "userCircle_getUserCircleInfoById.do", (r, user) -> api.post(r.get("id"), user));
		authed(server, "userCircle_supportOnclick.do", (r, user) -> api.support(r.get("circleId"), user));
		authed(server, "userCircle_noUploadImgAndArticle.do", (r, user) -> api.publish(r, user));
		authed(server, "userCircle_uploadImgAndArticle.do", (r, user) -> api.publish(r, user));

		open(server, "consult_getOnlineDoctorList.do", (r, user) -> api.doctors(r));
		open(server, "consult_getDoctorList.do", (r, user) -> api.doctors(r));
		open(server, "consult_getDoctorById.do", (r, user) -> api.doctor(r.get("id")));
		open(server, "getDepartment.do", (r, user) -> data(server.store.seedList("consultDepartments")));
		authed(server, "question_uploadImg.do", (r, user) -> api.uploadQuestionPictures(r));
		authed(server, "saveOrupdateQuestionsRecord.do", (r, user) -> api.ask(r, user));
		authed(server, "findAllQuestionsRecordByUid.do", (r, user) -> api.questions(r, user));
		authed(server, "consult_getQuestionsRecord_c.do", (r, user) -> api.questions(r, user));
	}

	private void load(String kind, String seedName) {
		for (JsonElement e : store.seedList(seedName)) {
			JsonObject a = e.getAsJsonObject();
			articles.get(kind).put(a.get("id").getAsInt(), a);
			picture("/HealthWeb/" + a.get("img").getAsString(), a.get("color").getAsInt());
			if (a.has("createByImg")) {
				picture(SERVER_FILES + "/" + a.get("createByImg").getAsString(), 0x3d8fd1);
			}
		}
	}

	/** A plain one-colour picture served under path (the seed's pictures). */
	private void picture(String path, int rgb) {
		try {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			store.files.put(path, out.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- hot spots and doctor says ----

	private Object articleList(String kind, StubServer.Request r, boolean banner) {
		JsonArray all = new JsonArray();
		for (JsonObject a : articles.get(kind).values()) {
			if (!banner || a.get("banner").getAsBoolean()) {
				all.add(listItem(a));
			}
		}
		return banner ? data(all) : data(page(all, r.get("index"), r.get("size")));
	}

	private static JsonObject listItem(JsonObject a) {
		JsonObject item = new JsonObject();
		for (String field : new String[] { "id", "title", "content", "img", "isHtml", "htmlUrl" }) {
			item.add(field, a.get(field));
		}
		return item;
	}

	private Object article(String kind, String id) {
		JsonObject a = articles.get(kind).get(toInt(id));
		if (a == null) {
			return error("error-132");
		}
		JsonObject detail = new JsonObject();
		for (String field : new String[] { "title", "createDate", "content", "img", "createByName", "createByImg" }) {
			if (a.has(field)) {
				detail.add(field, a.get(field));
			}
		}
		return data(detail);
	}

	// ---- comments and replies, the same for the three kinds ----

	private void commentEndpoints(StubServer server, final String kind, final String idParam, String comment, String list,
			String replyList, String reply) {
		authed(server, comment, (r, user) -> comment(kind, r.get(idParam), r.get("content"), user));
		open(server, list, (r, user) -> commentList(kind, r.get(idParam), r));
		open(server, replyList, (r, user) -> replyList(kind, r));
		authed(server, reply, (r, user) -> reply(kind, r, user));
	}

	private synchronized Object comment(String kind, String articleId, String content, JsonObject user) {
		if (articles.get(kind).get(toInt(articleId)) == null) {
			return error("error-132");
		}
		if (content == null || content.trim().isEmpty()) {
			return error("error-009");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", store.newId());
		c.addProperty("kind", kind);
		c.addProperty("articleId", toInt(articleId));
		c.addProperty("user", name(user));
		c.addProperty("userAccount", user.get("account").getAsString());
		c.addProperty("headImg", user.has("headImg") ? user.get("headImg").getAsString() : "");
		c.addProperty("content", content);
		c.addProperty("createDateName", now());
		c.addProperty("appraiseBeforedate", c.get("createDateName").getAsString());
		c.add("replies", new JsonArray());
		comments.put(c.get("id").getAsInt(), c);
		JsonArray one = new JsonArray();
		one.add(commentItem(c, 0));
		return data(one);
	}

	private synchronized Object commentList(String kind, String articleId, StubServer.Request r) {
		JsonArray all = new JsonArray();
		int replySize = r.get("replySize") == null ? 0 : toInt(r.get("replySize"));
		for (JsonObject c : commentsOf(kind, toInt(articleId))) {
			all.add(commentItem(c, replySize));
		}
		return data(page(all, r.get("pageNo"), r.get("pageSize")));
	}

	/** The newest first. */
	private List<JsonObject> commentsOf(String kind, int articleId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : comments.values()) {
			if (c.get("kind").getAsString().equals(kind) && c.get("articleId").getAsInt() == articleId) {
				list.add(0, c);
			}
		}
		return list;
	}

	/** A comment as InterCirleReplay reads it, with at most replySize replies and isMore when it has more. */
	private static JsonObject commentItem(JsonObject c, int replySize) {
		JsonObject item = new JsonObject();
		for (String field : new String[] { "id", "user", "userAccount", "headImg", "content", "createDateName",
				"appraiseBeforedate" }) {
			item.add(field, c.get(field));
		}
		JsonArray replies = c.getAsJsonArray("replies");
		JsonArray shown = new JsonArray();
		for (int i = 0; i < replies.size() && i < replySize; i++) {
			shown.add(replies.get(i));
		}
		item.add("replydata", shown);
		item.addProperty("isMore", replies.size() > replySize);
		return item;
	}

	private synchronized Object replyList(String kind, StubServer.Request r) {
		JsonObject c = comments.get(toInt(r.get("appRaiseId")));
		if (c == null || !c.get("kind").getAsString().equals(kind)) {
			return error("error-n001");
		}
		return data(page(c.getAsJsonArray("replies").deepCopy(), r.get("pageNo"), r.get("pageSize")));
	}

	/** A reply to the comment (replyid empty) or to one of its replies; answers with all the comment's replies. */
	private synchronized Object reply(String kind, StubServer.Request r, JsonObject user) {
		JsonObject c = comments.get(toInt(r.get("appraiseId")));
		if (c == null || !c.get("kind").getAsString().equals(kind)) {
			return error("error-n001");
		}
		String content = r.get("content");
		if (content == null || content.trim().isEmpty()) {
			return error("error-009");
		}
		String to = c.get("user").getAsString();
		String replyId = r.get("replyid");
		if (replyId != null && !replyId.isEmpty()) {
			JsonObject answered = null;
			for (JsonElement e : c.getAsJsonArray("replies")) {
				if (e.getAsJsonObject().get("id").getAsInt() == toInt(replyId)) {
					answered = e.getAsJsonObject();
				}
			}
			if (answered == null) {
				return error("error-n001");
			}
			to = answered.get("replyuser").getAsString();
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("id", store.newId());
		reply.addProperty("user", to);
		reply.addProperty("replyuser", name(user));
		reply.addProperty("content", content);
		reply.addProperty("replydate", now());
		c.getAsJsonArray("replies").add(reply);
		return data(c.getAsJsonArray("replies").deepCopy());
	}

	// ---- the patients' posts ----

	private synchronized Object postList(StubServer.Request r, JsonObject user) {
		JsonArray all = new JsonArray();
		List<JsonObject> posts = new ArrayList<JsonObject>(articles.get("userCircle").values());
		for (int i = posts.size() - 1; i >= 0; i--) {
			all.add(postItem(posts.get(i), user));
		}
		return data(page(all, r.get("index"), r.get("size")));
	}

	private synchronized Object post(String id, JsonObject user) {
		JsonObject p = articles.get("userCircle").get(toInt(id));
		return p == null ? error("error-132") : data(postItem(p, user));
	}

	/** A post as IntercirelPatients reads it; isSoupport tells whether the asking user supported it. */
	private JsonObject postItem(JsonObject p, JsonObject user) {
		JsonObject item = p.deepCopy();
		Set<String> by = supports.get(p.get("id").getAsInt());
		item.addProperty("supportCount", by.size());
		item.addProperty("isSoupport", user != null && by.contains(user.get("account").getAsString()));
		item.addProperty("commentCount", commentsOf("userCircle", p.get("id").getAsInt()).size());
		return item;
	}

	/** One support per user and post; answers with the post's number of supports. */
	private synchronized Object support(String circleId, JsonObject user) {
		Set<String> by = supports.get(toInt(circleId));
		if (by == null) {
			return error("error-132");
		}
		if (!by.add(user.get("account").getAsString())) {
			return error("error-133");
		}
		JsonObject reply = ok();
		reply.addProperty("data", by.size());
		return reply;
	}

	/** A new post, with the pictures img1..imgN of a multipart request kept and served. */
	private synchronized Object publish(StubServer.Request r, JsonObject user) {
		String title = r.get("title");
		String content = r.get("content");
		if (title == null || title.isEmpty() || content == null || content.trim().length() < 10) {
			return error("error-129");
		}
		int id = store.newId();
		List<String> paths = savePictures(r, "/upload/circle/" + id + "_");
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("title", title);
		p.addProperty("content", content);
		p.addProperty("img", String.join(",", paths));
		p.addProperty("createByName", name(user));
		p.addProperty("createByHeadImg", user.has("headImg") ? user.get("headImg").getAsString() : "");
		p.addProperty("createDateName", now());
		articles.get("userCircle").put(id, p);
		supports.put(id, new HashSet<String>());
		return ok();
	}

	/** Keeps the files img1, img2, … of the request; returns their paths as the app puts them after …/HealthServer. */
	private List<String> savePictures(StubServer.Request r, String prefix) {
		List<String> paths = new ArrayList<String>();
		for (int i = 1; r.files.containsKey("img" + i); i++) {
			byte[] bytes = r.files.get("img" + i);
			if (bytes.length > 0) {
				String path = prefix + i + ".jpg";
				store.files.put(SERVER_FILES + path, bytes);
				paths.add(path);
			}
		}
		return paths;
	}

	// ---- doctors and questions ----

	/** Doctors matching keyword / areaId / departmentId, those online first, a page of them. */
	private Object doctors(StubServer.Request r) {
		JsonArray online = new JsonArray();
		JsonArray offline = new JsonArray();
		for (JsonElement e : store.seedList("consultDoctors")) {
			JsonObject d = e.getAsJsonObject();
			if (matches(r.get("keyword"), d, "realname", "hospital", "jobTitle")
					&& matches(r.get("areaId"), d, "areaId") && matches(r.get("departmentId"), d, "departmentId")) {
				(d.get("isOnline").getAsBoolean() ? online : offline).add(d);
			}
		}
		online.addAll(offline);
		return data(page(online, r.get("index"), r.get("size")));
	}

	private static boolean matches(String wanted, JsonObject d, String... fields) {
		if (wanted == null || wanted.isEmpty()) {
			return true;
		}
		for (String field : fields) {
			String value = d.get(field).getAsString();
			if (fields.length == 1 ? value.equals(wanted) : value.contains(wanted)) {
				return true;
			}
		}
		return false;
	}

	private JsonObject doctorById(String id) {
		for (JsonElement e : store.seedList("consultDoctors")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private Object doctor(String id) {
		JsonObject d = doctorById(id);
		return d == null ? error("error-n001") : data(d);
	}

	private Object uploadQuestionPictures(StubServer.Request r) {
		List<String> paths = savePictures(r, "/upload/question/" + store.newId() + "_");
		if (paths.isEmpty()) {
			return error("error-130");
		}
		JsonObject reply = ok();
		JsonArray img = new JsonArray();
		for (String path : paths) {
			img.add(path);
		}
		reply.add("img", img);
		return reply;
	}

	/** A question to one doctor (type 2, docid) or to all doctors (type 1); answers with its id "qid". */
	private synchronized Object ask(StubServer.Request r, JsonObject user) {
		String info = r.get("ques_info");
		String docid = r.get("docid");
		if (info == null || info.trim().isEmpty()) {
			return error("error-009");
		}
		JsonObject doctor = null;
		if (docid != null && !docid.isEmpty()) {
			doctor = doctorById(docid);
			if (doctor == null) {
				return error("error-n001");
			}
		}
		for (JsonObject q : questions) {
			if (q.get("owner").getAsString().equals(user.get("account").getAsString()) && q.get("ques_info").getAsString().equals(info)
					&& String.valueOf(docid).equals(q.has("doc_id") ? q.get("doc_id").getAsString() : "null")) {
				return error("error-111");
			}
		}
		int id = store.newId();
		JsonObject q = new JsonObject();
		q.addProperty("id", id);
		q.addProperty("owner", user.get("account").getAsString());
		q.addProperty("user", r.get("uid"));
		q.addProperty("chatroomid", "q" + id);
		q.addProperty("type", doctor != null ? 2 : 1);
		q.addProperty("ques_info", info);
		q.addProperty("title", info.length() > 10 ? info.substring(0, 10) : info);
		q.addProperty("ques_state", 0);
		q.addProperty("ques_time", now());
		q.addProperty("befQuesTime", now());
		q.addProperty("imgs", r.get("imgs") == null ? "" : r.get("imgs"));
		q.addProperty("unreadCount", 0);
		if (doctor != null) {
			q.addProperty("doc_id", docid);
			q.addProperty("doctorName", doctor.get("realname").getAsString());
			q.addProperty("doctorHead", doctor.get("headImg").getAsString());
			q.addProperty("doctorJobtitle", doctor.get("jobTitle").getAsString());
		}
		questions.add(q);
		JsonObject reply = ok();
		reply.addProperty("qid", id);
		return reply;
	}

	/** The user's questions, the newest first, filtered by did (doctor), type and state (comma lists). */
	private synchronized Object questions(StubServer.Request r, JsonObject user) {
		JsonArray list = new JsonArray();
		List<String> types = r.get("type") == null ? null : Arrays.asList(r.get("type").split(","));
		List<String> states = r.get("state") == null ? null : Arrays.asList(r.get("state").split(","));
		for (int i = questions.size() - 1; i >= 0; i--) {
			JsonObject q = questions.get(i);
			boolean mine = q.get("owner").getAsString().equals(user.get("account").getAsString());
			boolean doctor = r.get("did") == null || (q.has("doc_id") && q.get("doc_id").getAsString().equals(r.get("did")));
			if (mine && doctor && (types == null || types.contains(q.get("type").getAsString()))
					&& (states == null || states.contains(q.get("ques_state").getAsString()))) {
				list.add(q);
			}
		}
		if (types != null && types.size() > 1) {
			JsonArray byType = new JsonArray();
			for (String type : types) {
				for (JsonElement q : list) {
					if (q.getAsJsonObject().get("type").getAsString().equals(type)) {
						byType.add(q);
					}
				}
			}
			list = byType;
		}
		return data(page(list, r.get("index"), r.get("size")));
	}

	// ---- helpers ----

	static JsonObject data(JsonElement data) {
		JsonObject reply = ok();
		reply.add("data", data);
		return reply;
	}

	/** Page number index (from 1) of size items; a missing size means all. */
	static JsonArray page(JsonArray all, String index, String size) {
		long n = size == null || size.isEmpty() ? Integer.MAX_VALUE : Long.parseLong(size);
		long from = (Math.max(1, index == null || index.isEmpty() ? 1 : Long.parseLong(index)) - 1) * n;
		JsonArray page = new JsonArray();
		for (long i = from; i < all.size() && i < from + n; i++) {
			page.add(all.get((int) i));
		}
		return page;
	}

	private static String name(JsonObject user) {
		return user.has("name") && !user.get("name").getAsString().isEmpty() ? user.get("name").getAsString()
				: user.get("account").getAsString();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

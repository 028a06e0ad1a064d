// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康社区 tab's public health, family, campaigns and news.
// Families: a householder's members with their relation; what each member lets a householder see of him
// (his "rights"); members are verified by their own password before they are added. Campaigns: sign-ups up to
// the campaign's size while its enrolment runs; comments and their replies are stored and listed back, as are
// the articles' comments. Seed data (extra accounts, families, campaigns with dates relative to today,
// articles, news, apps, children's immunisation records, chronic-disease follow-ups) is seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunityApi {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A comment on a campaign or an article, with its replies (oldest first). */
	static class Comment {
		int id;
		int targetId;
		String user;
		String headImg;
		String content;
		String date;
		final List<JsonObject> replies = new ArrayList<JsonObject>();
	}

	final Store store;
	/** Householder's userId to his members' userIds and their relation codes, in the order added. */
	final Map<Integer, Map<Integer, String>> families = new LinkedHashMap<Integer, Map<Integer, String>>();
	/** "member:householder" to the codes of what the member lets the householder see. */
	final Map<String, Set<String>> rights = new HashMap<String, Set<String>>();
	final List<JsonObject> campaigns = new ArrayList<JsonObject>();
	/** Campaign id to the userIds signed up, in sign-up order. */
	final Map<Integer, Set<Integer>> signUps = new HashMap<Integer, Set<Integer>>();
	final List<Comment> campaignComments = new ArrayList<Comment>();
	final List<Comment> articleComments = new ArrayList<Comment>();

	CommunityApi(Store store) {
		this.store = store;
		for (JsonElement e : store.seedList("familyUsers")) {
			JsonObject u = e.getAsJsonObject();
			store.users.putIfAbsent(u.get("account").getAsString(), u);
		}
		for (JsonElement e : store.seedList("families")) {
			JsonObject f = e.getAsJsonObject();
			Map<Integer, String> members = family(f.get("holder").getAsInt());
			for (JsonElement m : f.getAsJsonArray("members")) {
				members.put(m.getAsJsonObject().get("userId").getAsInt(), m.getAsJsonObject().get("relation").getAsString());
			}
		}
		for (JsonElement e : store.seedList("familyRights")) {
			JsonObject g = e.getAsJsonObject();
			Set<String> codes = rightsOf(g.get("member").getAsInt(), g.get("holder").getAsInt());
			for (JsonElement c : g.getAsJsonArray("codes")) {
				codes.add(c.getAsString());
			}
		}
		LocalDate today = LocalDate.now();
		for (JsonElement e : store.seedList("campaigns")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("enrollStartDate", today.plusDays(c.remove("enrollStartIn").getAsInt()).toString());
			c.addProperty("enrollEndDate", today.plusDays(c.remove("enrollEndIn").getAsInt()).toString());
			c.addProperty("endDate", today.plusDays(c.remove("endIn").getAsInt()).toString());
			Set<Integer> signed = new LinkedHashSet<Integer>();
			for (JsonElement u : c.remove("signedUp").getAsJsonArray()) {
				signed.add(u.getAsInt());
			}
			signUps.put(c.get("id").getAsInt(), signed);
			campaigns.add(c);
		}
		seedComments("campaignComments", "activityId", campaignComments);
		seedComments("articleComments", "articleId", articleComments);
	}

	static void register(StubServer server) {
		final CommunityApi api = new CommunityApi(server.store);
		// my family
		HealthApi.authed(server, "family_getMyFamilyByUserId.do", (r, user) -> api.myFamily(user));
		HealthApi.authed(server, "family_delMemberByMemberId.do", (r, user) -> api.deleteMember(user, r.get("memberId")));
		HealthApi.authed(server, "family_addMemberByBaseInfo.do", (r, user) -> api.verifyMember(user, r.get("account"), r.get("password")));
		HealthApi.authed(server, "family_getFamilyRelation.do", (r, user) -> data(api.store.seedList("familyRelations")));
		HealthApi.authed(server, "family_saveRelation.do", (r, user) -> api.saveRelation(user, r.get("memberId"), r.get("relation")));
		HealthApi.authed(server, "family_getMyFamilyByMemberId.do", (r, user) -> api.otherMembers(user));
		HealthApi.authed(server, "family_getMyHolderById.do", (r, user) -> api.householders(user));
		HealthApi.authed(server, "familyRight_getUserRightList.do", (r, user) -> api.rightList(user, r.get("userId")));
		HealthApi.authed(server, "familyRight_setUserIdRight.do", (r, user) -> api.setRights(user, r.get("userId"), r.get("rightList")));
		HealthApi.authed(server, "family_exitFamily.do", (r, user) -> api.exitFamily(user, r.get("userId")));
		HealthApi.authed(server, "family_getMemberInfo.do", (r, user) -> api.memberInfo(user,
				r.get("memberId") != null ? r.get("memberId") : r.get("userId")));
		// public health
		HealthApi.authed(server, "immune_login.do", (r, user) -> api.immunisation(r.get("name"), r.get("identity")));
		HealthManageApi.JKDA_CODES.put("8", (r, user) -> api.followUps(user));
		// campaigns
		HealthApi.open(server, "activity_getActivityByPage.do", (r, user) -> api.campaignList(r.get("index"), r.get("size")));
		HealthApi.open(server, "activity_detail.do", (r, user) -> api.campaignDetail(user, r.get("activityId")));
		HealthApi.authed(server, "activity_entry.do", (r, user) -> api.signUp(user, r.get("activityId")));
		HealthApi.authed(server, "activity_cancel.do", (r, user) -> api.cancelSignUp(user, r.get("activityId")));
		HealthApi.open(server, "activityAppraise_find.do", (r, user) -> api.comments(api.campaignComments, r.get("activityId"),
				r.get("pageNo"), r.get("pageSize"), r.get("replySize")));
		HealthApi.authed(server, "activityAppraise_publish.do", (r, user) -> api.publish(api.campaignComments, user,
				r.get("activityId"), r.get("content"), r.get("lasttm")));
		HealthApi.authed(server, "activityAppraise_reply.do", (r, user) -> api.reply(api.campaignComments, user,
				r.get("appraiseId"), r.get("replyId"), r.get("content"), r.get("lasttime")));
		HealthApi.open(server, "activityAppraise_findByAppraiseId.do", (r, user) -> api.replies(api.campaignComments,
				r.get("appraiseId"), r.get("pageNo"), r.get("pageSize")));
		// news and articles
		HealthApi.open(server, "infolist.do", (r, user) -> api.news(r.get("areaId"), r.get("index"), r.get("pageSize")));
		HealthApi.open(server, "areainfo.do", (r, user) -> api.areaInfo(r.get("target"), r.get("areaId")));
		HealthApi.open(server, "findAllArticleByOrderTmToPage.do", (r, user) -> api.articles(null, r.get("pageNo"), r.get("pageSize")));
		HealthApi.open(server, "findAllArticleByArticleClassIdToPage.do", (r, user) -> api.articles(r.get("articleClassId"),
				r.get("pageNo"), r.get("pageSize")));
		HealthApi.open(server, "findArticleById.do", (r, user) -> api.article(r.get("articleid")));
		HealthApi.open(server, "findAllArticleAppraiseAndReplyByarticleIdToPage.do", (r, user) -> api.comments(api.articleComments,
				r.get("articleId"), r.get("pageNo"), r.get("pageSize"), r.get("replySize")));
		HealthApi.authed(server, "saveOrupdateArticleAppraise.do", (r, user) -> api.publish(api.articleComments, user,
				r.get("articleid"), r.get("content"), r.get("lasttm")));
		HealthApi.authed(server, "saveOrupdateArticleAppraiseReply.do", (r, user) -> api.reply(api.articleComments, user,
				r.get("appraiseid"), r.get("replyid"), r.get("content"), r.get("lasttime")));
		HealthApi.open(server, "findAllArticleAppraiseReplyByappraiseIdToPage.do", (r, user) -> api.replies(api.articleComments,
				r.get("appraiseId"), r.get("pageNo"), r.get("pageSize")));
		// app list
		HealthApi.open(server, "apps.do", (r, user) -> {
			JsonObject reply = HealthApi.ok();
			reply.add("apps", api.store.seedList("apps"));
			return reply;
		});
	}

	// ---- helpers

	static JsonObject data(JsonElement data) {
		JsonObject reply = HealthApi.ok();
		reply.add("data", data);
		return reply;
	}

	static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** Page index (1-based) of size rows. */
	static <T> List<T> page(List<T> rows, String index, String size, int defaultSize) {
		int n = Math.max(1, parse(size, defaultSize));
		long from = (long) (Math.max(1, parse(index, 1)) - 1) * n;
		return from >= rows.size() ? new ArrayList<T>() : rows.subList((int) from, (int) Math.min(rows.size(), from + n));
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	int userId(JsonObject user) {
		return user.get("userId").getAsInt();
	}

	JsonObject userById(int userId) {
		for (JsonObject u : store.users.values()) {
			if (u.has("userId") && u.get("userId").getAsInt() == userId) {
				return u;
			}
		}
		return null;
	}

	static String displayName(JsonObject user) {
		String name = text(user, "realName");
		return name.isEmpty() ? (text(user, "name").isEmpty() ? text(user, "account") : text(user, "name")) : name;
	}

	Map<Integer, String> family(int holder) {
		return families.computeIfAbsent(holder, h -> new LinkedHashMap<Integer, String>());
	}

	Set<String> rightsOf(int member, int holder) {
		return rights.computeIfAbsent(member + ":" + holder, k -> new LinkedHashSet<String>());
	}

	String areaName(int areaId) {
		for (JsonElement e : store.seedList("areas")) {
			if (e.getAsJsonObject().get("areaId").getAsInt() == areaId) {
				return e.getAsJsonObject().get("areaName").getAsString();
			}
		}
		return "";
	}

	/** A user as a family row: his record, the relation's name, his age and community. */
	JsonObject memberRow(JsonObject user, String relation) {
		JsonObject row = HealthApi.userInfo(user);
		String relationName = "";
		for (JsonElement e : store.seedList("familyRelations")) {
			if (e.getAsJsonObject().get("subCode").getAsString().equals(relation)) {
				relationName = e.getAsJsonObject().get("cnName").getAsString();
			}
		}
		row.addProperty("relation", relationName);
		int age = 0;
		try {
			age = Period.between(LocalDate.parse(text(user, "bornDate")), LocalDate.now()).getYears();
		} catch (Exception e) {
			// no or no readable birth date: age unknown (0)
		}
		row.addProperty("age", age);
		row.addProperty("commnuity", areaName(user.has("area") ? user.get("area").getAsInt() : 0));
		return row;
	}

	// ---- my family

	synchronized Object myFamily(JsonObject user) {
		JsonArray rows = new JsonArray();
		for (Map.Entry<Integer, String> m : family(userId(user)).entrySet()) {
			JsonObject member = userById(m.getKey());
			if (member != null) {
				rows.add(memberRow(member, m.getValue()));
			}
		}
		return rows.size() == 0 ? HealthApi.error("error-117") : data(rows);
	}

	synchronized Object deleteMember(JsonObject user, String memberId) {
		if (family(userId(user)).remove(parse(memberId, -1)) == null) {
			return HealthApi.error("error-122");
		}
		return HealthApi.ok();
	}

	/** Checks a would-be member's own account and password (md5); a member already added is refused. */
	synchronized Object verifyMember(JsonObject user, String account, String md5) {
		JsonObject member = store.user(account);
		if (member == null) {
			return HealthApi.error("error-017");
		}
		if (md5 == null || !md5.equalsIgnoreCase(text(member, "md5"))) {
			return HealthApi.error("error-018");
		}
		if (userId(member) == userId(user)) {
			return HealthApi.error("error-119");
		}
		if (family(userId(user)).containsKey(userId(member))) {
			return HealthApi.error("error-135");
		}
		return data(HealthApi.userInfo(member));
	}

	synchronized Object saveRelation(JsonObject user, String memberId, String relation) {
		JsonObject member = userById(parse(memberId, -1));
		if (member == null || userId(member) == userId(user) || relation == null || relation.isEmpty()) {
			return HealthApi.error("error-120");
		}
		Map<Integer, String> family = family(userId(user));
		if (family.containsKey(userId(member))) {
			return HealthApi.error("error-135");
		}
		family.put(userId(member), relation);
		return HealthApi.ok();
	}

	/** The members of the families the user belongs to, other than himself and those already in his own family. */
	synchronized Object otherMembers(JsonObject user) {
		int me = userId(user);
		Set<Integer> seen = new LinkedHashSet<Integer>();
		JsonArray rows = new JsonArray();
		for (Map.Entry<Integer, Map<Integer, String>> f : families.entrySet()) {
			if (!f.getValue().containsKey(me)) {
				continue;
			}
			List<Integer> others = new ArrayList<Integer>(f.getValue().keySet());
			others.add(0, f.getKey());
			for (int id : others) {
				JsonObject other = userById(id);
				if (id != me && other != null && !family(me).containsKey(id) && seen.add(id)) {
					rows.add(memberRow(other, f.getKey() == id ? "" : f.getValue().get(id)));
				}
			}
		}
		return rows.size() == 0 ? HealthApi.error("error-118") : data(rows);
	}

	/** The householders whose families the user belongs to. */
	synchronized Object householders(JsonObject user) {
		JsonArray rows = new JsonArray();
		for (Map.Entry<Integer, Map<Integer, String>> f : families.entrySet()) {
			JsonObject holder = userById(f.getKey());
			if (holder != null && f.getValue().containsKey(userId(user))) {
				rows.add(HealthApi.userInfo(holder));
			}
		}
		return rows.size() == 0 ? HealthApi.error("error-121") : data(rows);
	}

	/** What the user lets householder userId see: every right, each with its state, in "dicDatalist". */
	synchronized Object rightList(JsonObject user, String holderId) {
		int holder = parse(holderId, -1);
		if (!family(holder).containsKey(userId(user))) {
			return HealthApi.error("error-121");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : store.seedList("familyRightTypes")) {
			JsonObject right = e.getAsJsonObject();
			right.addProperty("state", rightsOf(userId(user), holder).contains(right.get("subCode").getAsString()));
			list.add(right);
		}
		JsonObject entry = new JsonObject();
		entry.add("dicDatalist", list);
		JsonArray rows = new JsonArray();
		rows.add(entry);
		return data(rows);
	}

	synchronized Object setRights(JsonObject user, String holderId, String rightList) {
		int holder = parse(holderId, -1);
		if (!family(holder).containsKey(userId(user))) {
			return HealthApi.error("error-121");
		}
		Set<String> codes = new LinkedHashSet<String>();
		try {
			for (JsonElement e : JsonParser.parseString(rightList).getAsJsonArray()) {
				codes.add(e.getAsJsonObject().get("subCode").getAsString());
			}
		} catch (Exception e) {
			return HealthApi.error("error-004");
		}
		Set<String> granted = rightsOf(userId(user), holder);
		granted.clear();
		granted.addAll(codes);
		return HealthApi.ok();
	}

	synchronized Object exitFamily(JsonObject user, String holderId) {
		int holder = parse(holderId, -1);
		if (family(holder).remove(userId(user)) == null) {
			return HealthApi.error("error-121");
		}
		rights.remove(userId(user) + ":" + holder);
		return HealthApi.ok();
	}

	/** One member of the user's family: his record and, as "rightList", what he lets the user see. */
	synchronized Object memberInfo(JsonObject user, String memberId) {
		int id = parse(memberId, -1);
		String relation = family(userId(user)).get(id);
		JsonObject member = userById(id);
		if (relation == null || member == null) {
			return HealthApi.error("error-122");
		}
		JsonObject info = memberRow(member, relation);
		JsonArray granted = new JsonArray();
		for (JsonElement e : store.seedList("familyRightTypes")) {
			JsonObject right = e.getAsJsonObject();
			if (rightsOf(id, userId(user)).contains(right.get("subCode").getAsString())) {
				right.addProperty("state", true);
				granted.add(right);
			}
		}
		info.add("rightList", granted);
		return data(info);
	}

	// ---- public health

	/** A child's immunisation record, found by the child's name and ID number. */
	Object immunisation(String name, String identity) {
		if (name == null || name.trim().isEmpty()) {
			return HealthApi.error("error-021");
		}
		if (identity == null || identity.trim().isEmpty()) {
			return HealthApi.error("error-022");
		}
		for (JsonElement e : store.seedList("immuneChildren")) {
			JsonObject child = e.getAsJsonObject();
			JsonObject info = child.getAsJsonObject("childInfo");
			if (text(info, "name").equals(name.trim()) && text(info, "identity").equalsIgnoreCase(identity.trim())) {
				JsonObject reply = HealthApi.ok();
				for (Map.Entry<String, JsonElement> part : child.entrySet()) {
					reply.add(part.getKey(), part.getValue());
				}
				return reply;
			}
		}
		return HealthApi.error("error-052");
	}

	/** jkda.do code 8: the user's chronic-disease follow-ups (blood pressure "gxyList", blood sugar "tnbList"). */
	Object followUps(JsonObject user) {
		if (!user.has("area") || user.get("area").getAsInt() <= 0) {
			return HealthApi.error("error-012");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("gxyList", new JsonArray());
		reply.add("tnbList", new JsonArray());
		for (JsonElement e : store.seedList("followUps")) {
			if (text(e.getAsJsonObject(), "account").equals(text(user, "account"))) {
				reply.add("gxyList", e.getAsJsonObject().get("gxyList"));
				reply.add("tnbList", e.getAsJsonObject().get("tnbList"));
			}
		}
		return reply;
	}

	// ---- campaigns

	JsonObject campaign(String id) {
		for (JsonObject c : campaigns) {
			if (c.get("id").getAsInt() == parse(id, -1)) {
				return c;
			}
		}
		return null;
	}

	JsonObject campaignRow(JsonObject c) {
		JsonObject row = c.deepCopy();
		row.addProperty("curNum", signUps.get(c.get("id").getAsInt()).size());
		return row;
	}

	synchronized Object campaignList(String index, String size) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : page(campaigns, index, size, 10)) {
			rows.add(campaignRow(c));
		}
		return data(array(rows));
	}

	/** The campaign, and the caller's sign-up (id and userId both 0 when he has none). */
	synchronized Object campaignDetail(JsonObject user, String activityId) {
		JsonObject c = campaign(activityId);
		if (c == null) {
			return HealthApi.error("error-n001");
		}
		JsonObject detail = new JsonObject();
		boolean signed = user != null && signUps.get(c.get("id").getAsInt()).contains(userId(user));
		detail.addProperty("id", signed ? c.get("id").getAsInt() * 10000 + userId(user) : 0);
		detail.addProperty("userId", signed ? userId(user) : 0);
		detail.add("campaign", campaignRow(c));
		return data(detail);
	}

	/** Enrolment is open from the start day to the end day, unless the campaign was closed (status 4-6). */
	static boolean enrolling(JsonObject c) {
		String today = LocalDate.now().toString();
		return parse(text(c, "status"), 0) < 4 && today.compareTo(text(c, "enrollStartDate")) >= 0
				&& today.compareTo(text(c, "enrollEndDate")) <= 0;
	}

	/** Signs the user up; "isMax" true when the campaign is full (nothing stored then). */
	synchronized Object signUp(JsonObject user, String activityId) {
		JsonObject c = campaign(activityId);
		if (c == null || !enrolling(c)) {
			return HealthApi.error("error-004");
		}
		Set<Integer> signed = signUps.get(c.get("id").getAsInt());
		boolean full = !signed.contains(userId(user)) && signed.size() >= c.get("maxNum").getAsInt();
		if (!full) {
			signed.add(userId(user));
		}
		JsonObject reply = HealthApi.ok();
		reply.addProperty("isMax", full);
		return reply;
	}

	synchronized Object cancelSignUp(JsonObject user, String activityId) {
		JsonObject c = campaign(activityId);
		if (c == null || !enrolling(c) || !signUps.get(c.get("id").getAsInt()).remove(userId(user))) {
			return HealthApi.error("error-004");
		}
		return campaignDetail(user, activityId);
	}

	// ---- comments (campaigns and articles alike)

	void seedComments(String key, String targetKey, List<Comment> into) {
		LocalDateTime t = LocalDateTime.now().minusDays(3);
		for (JsonElement e : store.seedList(key)) {
			JsonObject s = e.getAsJsonObject();
			t = t.plusMinutes(7);
			Comment c = new Comment();
			c.id = store.newId();
			c.targetId = s.get(targetKey).getAsInt();
			c.user = s.get("user").getAsString();
			c.headImg = "";
			c.content = s.get("content").getAsString();
			c.date = t.format(TIME);
			for (JsonElement re : s.getAsJsonArray("replies")) {
				JsonObject sr = re.getAsJsonObject();
				t = t.plusMinutes(3);
				c.replies.add(replyRow(store.newId(), sr.get("to").getAsString(), sr.get("user").getAsString(),
						sr.get("content").getAsString(), t.format(TIME)));
			}
			into.add(0, c);
		}
	}

	static JsonObject replyRow(int id, String to, String from, String content, String date) {
		JsonObject r = new JsonObject();
		r.addProperty("id", id);
		r.addProperty("user", to);
		r.addProperty("replyuser", from);
		r.addProperty("content", content);
		r.addProperty("replydate", date);
		return r;
	}

	/** A comment as the app reads it, with its first replySize replies and "isMore" when there are more. */
	static JsonObject commentRow(Comment c, int replySize) {
		JsonObject row = new JsonObject();
		row.addProperty("id", c.id);
		row.addProperty("user", c.user);
		row.addProperty("headimg", c.headImg);
		row.addProperty("content", c.content);
		row.addProperty("appraisedate", c.date);
		row.addProperty("appraiseBeforedate", c.date);
		row.add("replydata", array(c.replies.subList(0, Math.min(replySize, c.replies.size()))));
		row.addProperty("isMore", c.replies.size() > replySize);
		return row;
	}

	/** The target's comments, newest first, paged. */
	synchronized Object comments(List<Comment> all, String targetId, String pageNo, String pageSize, String replySize) {
		List<Comment> mine = new ArrayList<Comment>();
		for (Comment c : all) {
			if (c.targetId == parse(targetId, -1)) {
				mine.add(c);
			}
		}
		JsonArray rows = new JsonArray();
		for (Comment c : page(mine, pageNo, pageSize, 10)) {
			rows.add(commentRow(c, parse(replySize, 5)));
		}
		JsonObject reply = HealthApi.ok();
		reply.add("appraisedata", rows);
		return reply;
	}

	/** Stores a comment; answers the target's comments newer than lasttm (the newest the app holds), newest first. */
	synchronized Object publish(List<Comment> all, JsonObject user, String targetId, String content, String lasttm) {
		if (content == null || content.trim().isEmpty()) {
			return HealthApi.error("error-009");
		}
		if (parse(targetId, -1) < 0) {
			return HealthApi.error("error-004");
		}
		Comment c = new Comment();
		c.id = store.newId();
		c.targetId = parse(targetId, -1);
		c.user = displayName(user);
		c.headImg = text(user, "headImg");
		c.content = content;
		c.date = now();
		all.add(0, c);
		JsonArray rows = new JsonArray();
		for (Comment o : all) {
			if (o.targetId == c.targetId && (o == c || lasttm == null || lasttm.isEmpty() || o.date.compareTo(lasttm) > 0)) {
				rows.add(commentRow(o, 5));
			}
		}
		JsonObject reply = HealthApi.ok();
		reply.add("appraisedata", rows);
		return reply;
	}

	Comment comment(List<Comment> all, String id) {
		for (Comment c : all) {
			if (c.id == parse(id, -1)) {
				return c;
			}
		}
		return null;
	}

	/** Stores a reply to a comment or to one of its replies; answers the replies after lasttime (oldest first). */
	synchronized Object reply(List<Comment> all, JsonObject user, String appraiseId, String replyId, String content, String lasttime) {
		if (content == null || content.trim().isEmpty()) {
			return HealthApi.error("error-009");
		}
		Comment c = comment(all, appraiseId);
		if (c == null) {
			return HealthApi.error("error-n001");
		}
		String to = c.user;
		if (replyId != null && !replyId.isEmpty()) {
			JsonObject target = null;
			for (JsonObject r : c.replies) {
				if (r.get("id").getAsInt() == parse(replyId, -1)) {
					target = r;
				}
			}
			if (target == null) {
				return HealthApi.error("error-n001");
			}
			to = target.get("replyuser").getAsString();
		}
		JsonObject mine = replyRow(store.newId(), to, displayName(user), content, now());
		c.replies.add(mine);
		JsonArray rows = new JsonArray();
		for (JsonObject r : c.replies) {
			if (r == mine || lasttime == null || lasttime.isEmpty() || r.get("replydate").getAsString().compareTo(lasttime) > 0) {
				rows.add(r);
			}
		}
		JsonObject reply = HealthApi.ok();
		reply.add("replydata", rows);
		return reply;
	}

	synchronized Object replies(List<Comment> all, String appraiseId, String pageNo, String pageSize) {
		Comment c = comment(all, appraiseId);
		if (c == null) {
			return HealthApi.error("error-n001");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("replydata", array(page(c.replies, pageNo, pageSize, 10)));
		return reply;
	}

	// ---- news and articles

	Object news(String areaId, String index, String pageSize) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.seedList("news")) {
			if (e.getAsJsonObject().get("areaId").getAsInt() == parse(areaId, 1)) {
				JsonObject info = e.getAsJsonObject();
				info.remove("areaId");
				rows.add(info);
			}
		}
		JsonObject reply = HealthApi.ok();
		reply.add("infoList", array(page(rows, index, pageSize, 10)));
		return reply;
	}

	/** The community's introduction page (target area, service or doctor) as HTML. */
	Object areaInfo(String target, String areaId) {
		for (JsonElement e : store.seedList("areaIntros")) {
			JsonObject area = e.getAsJsonObject();
			String t = target == null ? "area" : target;
			if (area.get("areaId").getAsInt() == parse(areaId, 1) && area.has(t)) {
				String name = areaName(area.get("areaId").getAsInt());
				String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3><p>"
						+ text(area, t) + "</p></body></html>";
				return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return HealthApi.error("error-004");
	}

	/** Articles newest first (all, or those of one class), paged, as "articledata". */
	Object articles(String classId, String pageNo, String pageSize) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.seedList("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (classId == null || a.get("articleClassId").getAsInt() == parse(classId, -1)) {
				rows.add(a);
			}
		}
		rows.sort((a, b) -> text(b, "tm").compareTo(text(a, "tm")));
		JsonObject reply = HealthApi.ok();
		reply.add("articledata", array(page(rows, pageNo, pageSize, 10)));
		return reply;
	}

	/** findArticleById.do: the article's body as a page (the app shows it in a WebView under its own header). */
	Object article(String id) {
		for (JsonElement e : store.seedList("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("id").getAsInt() == parse(id, -1)) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + text(a, "title") + "</title></head><body><p>"
						+ text(a, "content") + "</p></body></html>";
				return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return HealthApi.error("error-004");
	}
}

// Part of the stand-in for the app's servers (see StubServer): the endpoints of the 健康社区 tab's medical part (map, appointments, records, evaluations, drugs, check-ups).
// Doctors, their weekly schedules, stations, map points, drugs, past visits and treatment records come from
// seed.json. The schedule is laid over the coming week (tomorrow to a week from today); a slot's
// count is its capacity less the bookings it holds, so a booking takes one and a cancellation gives it back.
// A booking whose day has passed is a visit, which its patient may evaluate once.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MedicalApi {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final List<String> STARS = Arrays.asList("非常不满意", "不满意", "一般满意", "满意", "非常满意");

	final Store store;
	/** Bookings (his_reg.do code 4) after the seed's past visits, oldest first. */
	final List<JsonObject> appointments = new ArrayList<JsonObject>();
	/** Evaluations of consultations (question_evaluateQuestionRecord.do), by account and question id. */
	final List<JsonObject> questionEvaluations = new ArrayList<JsonObject>();
	private int nextId = 1;

	MedicalApi(Store store) {
		this.store = store;
		for (JsonElement e : store.seedList("visits")) {
			JsonObject v = e.getAsJsonObject();
			JsonObject doctor = doctor(v.get("doctorId").getAsString());
			LocalDate day = LocalDate.now().minusDays(v.get("daysAgo").getAsInt());
			JsonObject a = appointment(v.get("account").getAsString(), doctor, day.toString(), v.get("hbTime").getAsString(),
					"", day.minusDays(2).atTime(9, 0));
			a.addProperty("tranFlow", v.get("tranFlow").getAsString());
			a.addProperty("star", v.get("star").getAsString());
			a.addProperty("evaluateContent", v.get("evaluateContent").getAsString());
			a.addProperty("evaTime", day.atTime(18, 0).format(TIME));
			appointments.add(a);
		}
	}

	static void register(StubServer server) {
		final MedicalApi api = new MedicalApi(server.store);
		HealthApi.open(server, "areamap.do", (r, user) -> api.areaMap());
		HealthApi.authed(server, "canPro.do", (r, user) -> api.patient(r, user) == null ? HealthApi.error("error-017") : HealthApi.ok());
		HealthApi.open(server, "deptment.do", (r, user) -> api.stations(r.get("area")));
		HealthApi.open(server, "his_reg.do", (r, user) -> api.hisReg(r, user));
		HealthApi.open(server, "doctorinfo.do", (r, user) -> api.doctorInfo(r.get("doctorId")));
		HealthApi.authed(server, "findPregisterRecord.do", (r, user) -> api.appointmentList(r, user));
		HealthApi.open(server, "evaluate_getDoctorEvalute.do", (r, user) -> api.doctorEvaluations(r.get("doctorId"),
				r.get("index"), r.get("pageSize") != null ? r.get("pageSize") : r.get("size")));
		HealthApi.open(server, "alleval.do", (r, user) -> api.allEvaluations(r.get("doctorName"), r.get("index")));
		HealthApi.authed(server, "medical_evaluateMedicalRecord.do", (r, user) -> api.evaluate(user, r.get("tranFlow"),
				r.get("star"), r.get("content")));
		HealthApi.authed(server, "evalist.do", (r, user) -> api.visitList(user, r.get("index")));
		HealthApi.authed(server, "evaluate.do", (r, user) -> api.evaluate(user, r.get("tranFlow"), r.get("evaDesc"),
				r.get("evaContent")));
		HealthApi.authed(server, "question_evaluateQuestionRecord.do", (r, user) -> api.evaluateQuestion(r, user));
		HealthApi.open(server, "druglist.do", (r, user) -> api.drugList(r.get("drugName")));
		HealthApi.open(server, "druginfo.do", (r, user) -> api.drugInfo(r.get("drugId")));
		HealthManageApi.JKDA_CODES.put("5", (r, user) -> api.treatmentRecords(r, user));
	}

	// ---- map

	/** areamap.do: every community with its medical organisations. */
	synchronized JsonObject areaMap() {
		JsonArray areas = new JsonArray();
		for (JsonElement e : store.seedList("areas")) {
			JsonObject area = e.getAsJsonObject();
			JsonObject info = new JsonObject();
			info.addProperty("areaId", area.get("areaId").getAsString());
			info.addProperty("areaName", area.get("areaName").getAsString());
			JsonArray orgs = new JsonArray();
			for (JsonElement o : store.seedList("medicalOrgs")) {
				if (o.getAsJsonObject().get("areaId").getAsString().equals(area.get("areaId").getAsString())) {
					JsonObject org = o.getAsJsonObject();
					org.remove("areaId");
					orgs.add(org);
				}
			}
			info.add("orgInfos", orgs);
			areas.add(info);
		}
		if (areas.size() == 0) {
			return HealthApi.error("error-048");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("areaList", areas);
		return reply;
	}

	// ---- appointments

	/** The patient a request is for: the member named by "account", else the user. Null: no such member. */
	JsonObject patient(StubServer.Request r, JsonObject user) {
		String account = r.get("account");
		return account == null || account.isEmpty() ? user : store.user(account);
	}

	/** deptment.do: the stations of a community, each with its departments. */
	JsonObject stations(String area) {
		JsonArray data = new JsonArray();
		for (JsonElement e : store.seedList("stations")) {
			JsonObject station = e.getAsJsonObject();
			if (station.get("areaId").getAsString().equals(area)) {
				station.remove("areaId");
				data.add(station);
			}
		}
		if (data.size() == 0) {
			return HealthApi.error("error-026");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("data", data);
		return reply;
	}

	/** his_reg.do: the "json" form's code: 1 doctors, 2 a doctor's slots, 3 a day's slots, 4 book, 5 slip, 6 cancel. */
	synchronized JsonObject hisReg(StubServer.Request r, JsonObject user) {
		JsonObject json = r.get("json") == null ? new JsonObject() : new Gson().fromJson(r.get("json"), JsonObject.class);
		String code = string(json, "code");
		if ("1".equals(code)) {
			JsonArray doctors = new JsonArray();
			for (JsonElement e : store.seedList("doctors")) {
				if (e.getAsJsonObject().get("areaId").getAsString().equals(string(json, "areaId"))) {
					doctors.add(doctorInfo(e.getAsJsonObject()));
				}
			}
			JsonObject reply = HealthApi.ok();
			reply.add("doctorList", doctors);
			return reply;
		}
		if ("2".equals(code)) {
			JsonObject doctor = doctor(string(json, "doctorId"));
			if (doctor == null) {
				return HealthApi.error("error-011");
			}
			JsonArray slots = new JsonArray();
			for (int d = 1; d <= 7; d++) {
				for (JsonObject slot : slots(doctor, LocalDate.now().plusDays(d))) {
					slots.add(slot);
				}
			}
			JsonObject reply = HealthApi.ok();
			reply.add("pbList", slots);
			return reply;
		}
		if ("3".equals(code)) {
			LocalDate day = bookableDay(string(json, "date"));
			if (day == null) {
				return HealthApi.error("error-041");
			}
			List<String> depts = new ArrayList<String>();
			if (r.get("station") != null && !r.get("station").isEmpty()) {
				for (JsonElement d : new Gson().fromJson(r.get("station"), JsonArray.class)) {
					depts.add(d.getAsString());
				}
			}
			JsonArray deptList = new JsonArray();
			for (JsonElement e : store.seedList("doctors")) {
				JsonObject doctor = e.getAsJsonObject();
				String dept = doctor.get("depName").getAsString();
				if (!doctor.get("areaId").getAsString().equals(string(json, "areaId")) || !depts.isEmpty() && !depts.contains(dept)) {
					continue;
				}
				for (JsonObject slot : slots(doctor, day)) {
					JsonObject group = null;
					for (JsonElement g : deptList) {
						if (g.getAsJsonObject().get("deptName").getAsString().equals(dept)) {
							group = g.getAsJsonObject();
						}
					}
					if (group == null) {
						group = new JsonObject();
						group.addProperty("deptName", dept);
						group.add("doctorList", new JsonArray());
						deptList.add(group);
					}
					group.getAsJsonArray("doctorList").add(slot);
				}
			}
			JsonObject reply = HealthApi.ok();
			reply.add("deptList", deptList);
			return reply;
		}
		if (!"4".equals(code) && !"5".equals(code) && !"6".equals(code)) {
			return HealthApi.error("error-003");
		}
		if (user == null) {
			return HealthApi.error("error-032");
		}
		JsonObject patient = patient(r, user);
		if (patient == null) {
			return HealthApi.error("error-017");
		}
		String account = patient.get("account").getAsString();
		if ("4".equals(code)) {
			return book(patient, json);
		}
		if ("5".equals(code)) {
			JsonObject latest = null;
			for (JsonObject a : appointments) {
				if (a.get("account").getAsString().equals(account) && tag(a) == 0
						&& (string(json, "doctorId") == null || a.get("doctorId").getAsString().equals(string(json, "doctorId")))) {
					latest = a;
				}
			}
			if (latest == null) {
				return HealthApi.error("error-014");
			}
			JsonObject slip = new JsonObject();
			for (String key : new String[] {"JZDay", "tranFlow", "doctor", "depName", "regTime", "regID", "type", "hbTime", "topMessage"}) {
				slip.add(key, latest.get(key));
			}
			JsonObject reply = HealthApi.ok();
			reply.add("yyInfo", slip);
			return reply;
		}
		for (JsonObject a : appointments) {
			if (a.get("regID").getAsString().equals(string(json, "regId")) && a.get("account").getAsString().equals(account)
					&& tag(a) == 0) {
				a.addProperty("state", "cancelled");
				return HealthApi.ok();
			}
		}
		return HealthApi.error("error-015");
	}

	private JsonObject book(JsonObject patient, JsonObject json) {
		LocalDate day = bookableDay(string(json, "date"));
		JsonObject doctor = doctor(string(json, "doctorId"));
		if (day == null) {
			return HealthApi.error("error-041");
		}
		if (doctor == null) {
			return HealthApi.error("error-013");
		}
		for (JsonObject slot : slots(doctor, day)) {
			if (!slot.get("registerNo").getAsString().equals(string(json, "registerNo"))) {
				continue;
			}
			for (JsonObject a : appointments) {
				if (a.get("account").equals(patient.get("account")) && a.get("doctorId").equals(doctor.get("doctorId"))
						&& a.get("JZDay").getAsString().equals(day.toString()) && tag(a) == 0) {
					return HealthApi.error("error-040");
				}
			}
			if (slot.get("resCount").getAsInt() <= 0) {
				return HealthApi.error("error-013");
			}
			JsonObject a = appointment(patient.get("account").getAsString(), doctor, day.toString(),
					slot.get("HBTime").getAsString(), slot.get("registerNo").getAsString(), LocalDateTime.now());
			appointments.add(a);
			if (!patient.has("area") || patient.get("area").getAsInt() <= 0) {
				patient.addProperty("area", Integer.parseInt(doctor.get("areaId").getAsString()));
			}
			return HealthApi.ok();
		}
		return HealthApi.error("error-013");
	}

	private JsonObject appointment(String account, JsonObject doctor, String day, String hbTime, String registerNo,
			LocalDateTime booked) {
		int id = nextId++;
		JsonObject a = new JsonObject();
		a.addProperty("account", account);
		a.addProperty("state", "booked");
		a.addProperty("regID", String.valueOf(id));
		a.addProperty("tranFlow", String.format(Locale.ROOT, "HIS%02d%s%04d", Integer.parseInt(doctor.get("areaId").getAsString()),
				booked.format(DateTimeFormatter.BASIC_ISO_DATE), id));
		a.addProperty("registerNo", registerNo);
		a.addProperty("JZDay", day);
		a.addProperty("hbTime", hbTime);
		a.addProperty("regTime", booked.format(TIME));
		a.addProperty("type", "预约挂号");
		a.addProperty("doctorId", doctor.get("doctorId").getAsString());
		a.addProperty("doctor", doctor.get("doctorName").getAsString());
		a.addProperty("depName", doctor.get("depName").getAsString());
		a.addProperty("hospital", doctor.get("hospital").getAsString());
		a.addProperty("areaId", Integer.parseInt(doctor.get("areaId").getAsString()));
		a.addProperty("doctorHeadImg", doctor.get("doctorImg").getAsString());
		a.addProperty("doctorJobtitle", doctor.get("jobTitle").getAsString());
		a.addProperty("doctorDesc", doctor.get("doctorDesc").getAsString());
		a.addProperty("topMessage", "请于" + day + hbTime + "到" + doctor.get("hospital").getAsString()
				+ doctor.get("depName").getAsString() + "凭预约单取号就诊");
		a.addProperty("star", "");
		a.addProperty("evaluateContent", "");
		return a;
	}

	/** 0 booked (to come), 1 visited, 2 cancelled. */
	static int tag(JsonObject a) {
		if (a.get("state").getAsString().equals("cancelled")) {
			return 2;
		}
		return LocalDate.parse(a.get("JZDay").getAsString()).isBefore(LocalDate.now()) ? 1 : 0;
	}

	/** A doctor's slots on a day, each with the count its bookings leave. */
	private List<JsonObject> slots(JsonObject doctor, LocalDate day) {
		List<JsonObject> slots = new ArrayList<JsonObject>();
		JsonArray schedule = doctor.getAsJsonArray("schedule");
		for (int i = 0; i < schedule.size(); i++) {
			JsonObject entry = schedule.get(i).getAsJsonObject();
			if (!entry.getAsJsonArray("weekdays").contains(new com.google.gson.JsonPrimitive(day.getDayOfWeek().getValue()))) {
				continue;
			}
			String registerNo = doctor.get("doctorId").getAsString() + day.format(DateTimeFormatter.ofPattern("MMdd")) + (i + 1);
			int left = entry.get("count").getAsInt();
			for (JsonObject a : appointments) {
				if (a.get("registerNo").getAsString().equals(registerNo) && a.get("state").getAsString().equals("booked")) {
					left--;
				}
			}
			JsonObject slot = new JsonObject();
			slot.addProperty("doctorId", doctor.get("doctorId").getAsString());
			slot.addProperty("doctor", doctor.get("doctorName").getAsString());
			slot.addProperty("deptName", doctor.get("depName").getAsString());
			slot.addProperty("date", day.toString());
			slot.addProperty("HBTime", entry.get("HBTime").getAsString());
			slot.addProperty("registerNo", registerNo);
			slot.addProperty("resCount", String.valueOf(left));
			slot.addProperty("price", entry.get("price").getAsString());
			slots.add(slot);
		}
		return slots;
	}

	/** The day if it lies in the coming week (tomorrow to seven days on), else null. */
	static LocalDate bookableDay(String date) {
		try {
			LocalDate day = LocalDate.parse(date);
			return day.isAfter(LocalDate.now()) && !day.isAfter(LocalDate.now().plusDays(7)) ? day : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** findPregisterRecord.do: the user's appointments, latest day first; "tag" keeps one kind. */
	synchronized JsonObject appointmentList(StubServer.Request r, JsonObject user) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject a : appointments) {
			if (a.get("account").equals(user.get("account")) && (r.get("tag") == null || r.get("tag").equals(String.valueOf(tag(a))))) {
				JsonObject row = a.deepCopy();
				row.remove("account");
				row.remove("state");
				row.remove("registerNo");
				row.remove("evaTime");
				row.addProperty("tag", tag(a));
				row.addProperty("useId", user.get("userId").getAsInt());
				mine.add(0, row);
			}
		}
		mine.sort(Comparator.comparing((JsonObject a) -> a.get("JZDay").getAsString()).reversed());
		JsonObject reply = HealthApi.ok();
		reply.add("data", page(mine, r.get("index"), r.get("size"), 20));
		return reply;
	}

	// ---- doctors and evaluations

	JsonObject doctor(String doctorId) {
		for (JsonElement e : store.seedList("doctors")) {
			if (e.getAsJsonObject().get("doctorId").getAsString().equals(doctorId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** doctorinfo.do: the doctor's profile, with the stars its evaluations average to (0: none yet). */
	synchronized JsonObject doctorInfo(String doctorId) {
		JsonObject doctor = doctor(doctorId);
		if (doctor == null) {
			return HealthApi.error("error-n001");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("doctorInfo", doctorInfo(doctor));
		return reply;
	}

	private JsonObject doctorInfo(JsonObject doctor) {
		JsonObject info = doctor.deepCopy();
		info.remove("schedule");
		info.remove("hospital");
		info.addProperty("areaName", doctor.get("hospital").getAsString());
		int sum = 0;
		int n = 0;
		for (JsonObject a : evaluated(doctor.get("doctorId").getAsString())) {
			sum += STARS.indexOf(a.get("star").getAsString()) + 1;
			n++;
		}
		info.addProperty("starLevel", n == 0 ? 0 : Math.round((float) sum / n));
		return info;
	}

	/** The evaluated visits of a doctor, latest evaluation first. */
	private List<JsonObject> evaluated(String doctorId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : appointments) {
			if (a.get("doctorId").getAsString().equals(doctorId) && !a.get("star").getAsString().isEmpty()) {
				list.add(a);
			}
		}
		list.sort(Comparator.comparing((JsonObject a) -> a.get("evaTime").getAsString()).reversed());
		return list;
	}

	/** evaluate_getDoctorEvalute.do: a doctor's evaluations with their authors. */
	synchronized JsonObject doctorEvaluations(String doctorId, String index, String size) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : evaluated(doctorId)) {
			JsonObject author = store.user(a.get("account").getAsString());
			JsonObject row = evaluation(a);
			row.addProperty("userHealImg", author == null ? "" : author.get("headImg").getAsString());
			row.addProperty("userName", author == null ? "" : author.get("name").getAsString());
			row.addProperty("userId", author == null ? 0 : author.get("userId").getAsInt());
			row.addProperty("tranFlow", a.get("tranFlow").getAsString());
			row.addProperty("jzDay", a.get("JZDay").getAsString());
			row.addProperty("doctorName", a.get("doctor").getAsString());
			row.addProperty("doctorId", doctorId);
			row.addProperty("tag", 1);
			rows.add(row);
		}
		JsonObject reply = HealthApi.ok();
		reply.add("data", page(rows, index, size, 20));
		return reply;
	}

	/** alleval.do: a doctor's evaluations ("doctorName" holds the doctor's id), ten a page. */
	synchronized JsonObject allEvaluations(String doctorId, String index) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : evaluated(doctorId)) {
			rows.add(evaluation(a));
		}
		JsonObject reply = HealthApi.ok();
		reply.add("allList", page(rows, index, null, 10));
		return reply;
	}

	private static JsonObject evaluation(JsonObject a) {
		JsonObject row = new JsonObject();
		row.addProperty("evaTime", a.get("evaTime").getAsString());
		row.addProperty("evaDesc", a.get("star").getAsString());
		row.addProperty("evaContent", a.get("evaluateContent").getAsString());
		return row;
	}

	/** evalist.do: the user's visits, latest first, each with its evaluation (tag 1) or none yet (tag 0). */
	synchronized JsonObject visitList(JsonObject user, String index) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : appointments) {
			if (a.get("account").equals(user.get("account")) && tag(a) == 1) {
				JsonObject row = new JsonObject();
				row.addProperty("userId", user.get("userId").getAsInt());
				row.addProperty("tranFlow", a.get("tranFlow").getAsString());
				row.addProperty("evalTime", a.get("star").getAsString().isEmpty() ? "" : a.get("evaTime").getAsString());
				row.addProperty("jzDay", a.get("JZDay").getAsString());
				row.addProperty("doctorName", a.get("doctor").getAsString());
				row.addProperty("evaDesc", a.get("star").getAsString());
				row.addProperty("evaContent", a.get("evaluateContent").getAsString());
				row.addProperty("tag", a.get("star").getAsString().isEmpty() ? 0 : 1);
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JsonObject a) -> a.get("jzDay").getAsString()).reversed());
		JsonObject reply = HealthApi.ok();
		reply.add("evaList", page(rows, index, null, 10));
		return reply;
	}

	/** medical_evaluateMedicalRecord.do / evaluate.do: rates one of the user's visits, once. */
	synchronized JsonObject evaluate(JsonObject user, String tranFlow, String star, String content) {
		if (star == null || star.isEmpty()) {
			return HealthApi.error("error-009");
		}
		for (JsonObject a : appointments) {
			if (a.get("account").equals(user.get("account")) && a.get("tranFlow").getAsString().equals(tranFlow) && tag(a) == 1) {
				if (!a.get("star").getAsString().isEmpty()) {
					return HealthApi.error("error-046");
				}
				a.addProperty("star", star);
				a.addProperty("evaluateContent", content == null ? "" : content);
				a.addProperty("evaTime", LocalDateTime.now().format(TIME));
				return HealthApi.ok();
			}
		}
		return HealthApi.error("error-045");
	}

	/** question_evaluateQuestionRecord.do: rates a consultation (star 1-5), once per question. */
	synchronized JsonObject evaluateQuestion(StubServer.Request r, JsonObject user) {
		int star;
		try {
			star = Integer.parseInt(r.get("star"));
		} catch (RuntimeException e) {
			star = 0;
		}
		if (star < 1 || star > 5 || r.get("qId") == null) {
			return HealthApi.error("error-009");
		}
		for (JsonObject q : questionEvaluations) {
			if (q.get("account").equals(user.get("account")) && q.get("qId").getAsString().equals(r.get("qId"))) {
				return HealthApi.error("error-046");
			}
		}
		JsonObject q = new JsonObject();
		q.add("account", user.get("account"));
		q.addProperty("qId", r.get("qId"));
		q.addProperty("serviceId", r.get("serviceId"));
		q.addProperty("star", star);
		q.addProperty("content", r.get("content") == null ? "" : r.get("content"));
		questionEvaluations.add(q);
		return HealthApi.ok();
	}

	// ---- records, drugs

	/** jkda.do code 5: the patient's treatment records from "date" on, latest first. */
	JsonObject treatmentRecords(StubServer.Request r, JsonObject user) {
		JsonObject patient = patient(r, user);
		if (patient == null) {
			return HealthApi.error("error-017");
		}
		LocalDate from;
		try {
			from = LocalDate.parse(r.get("date"));
		} catch (RuntimeException e) {
			return HealthApi.error("error-004");
		}
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement e : store.seedList("treatmentRecords")) {
			JsonObject record = e.getAsJsonObject();
			LocalDate day = LocalDate.now().minusDays(record.remove("daysAgo").getAsInt());
			if (record.remove("account").equals(patient.get("account")) && !day.isBefore(from)) {
				record.addProperty("jzsj", day.toString());
				for (JsonElement yz : record.getAsJsonArray("yzList")) {
					yz.getAsJsonObject().addProperty("kssj", day.toString());
				}
				records.add(record);
			}
		}
		records.sort(Comparator.comparing((JsonObject a) -> a.get("jzsj").getAsString()).reversed());
		JsonObject reply = HealthApi.ok();
		reply.add("zljlList", new Gson().toJsonTree(records));
		return reply;
	}

	/** druglist.do: drugs whose name holds the text or whose pinyin code starts with it. */
	JsonObject drugList(String text) {
		String query = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
		JsonArray names = new JsonArray();
		for (JsonElement e : store.seedList("drugs")) {
			JsonObject drug = e.getAsJsonObject();
			if (!query.isEmpty() && (drug.get("drugName").getAsString().contains(query)
					|| drug.get("pym").getAsString().startsWith(query))) {
				JsonObject name = new JsonObject();
				name.add("id", drug.get("drugId"));
				name.add("name", drug.get("drugName"));
				name.add("company", drug.get("company"));
				names.add(name);
			}
		}
		if (names.size() == 0) {
			return HealthApi.error("error-042");
		}
		JsonObject reply = HealthApi.ok();
		reply.add("drugNames", names);
		return reply;
	}

	/** druginfo.do: one drug. */
	JsonObject drugInfo(String drugId) {
		for (JsonElement e : store.seedList("drugs")) {
			if (e.getAsJsonObject().get("drugId").getAsString().equals(drugId)) {
				JsonObject reply = HealthApi.ok();
				reply.add("drugInfo", e);
				return reply;
			}
		}
		return HealthApi.error("error-043");
	}

	// ---- helpers

	static String string(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Page "index" (from 1) of the rows, "size" a page (the default when absent). */
	static JsonArray page(List<JsonObject> rows, String index, String size, int defaultSize) {
		int page = 1;
		int n = defaultSize;
		try {
			page = Math.max(1, Integer.parseInt(index));
		} catch (RuntimeException e) {
			// page 1
		}
		try {
			n = Math.max(1, Integer.parseInt(size));
		} catch (RuntimeException e) {
			// the default size
		}
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * n; i < Math.min(rows.size(), page * n); i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}

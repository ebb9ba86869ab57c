/*
 * Stand-in for the backend's evaluation services: report evaluation (score from the report's items judged against
 * their reference ranges, rankings among the stored evaluations), the risk questionnaire, the IHD points score,
 * physique advice, PK results and each user's evaluation history. Question bank and advice come from seed-medical.json.
 */
package com.velnotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.velnotra.stubserver.ReserveApi.str;
import static com.velnotra.stubserver.StubServer.fail;
import static com.velnotra.stubserver.StubServer.ok;

public class EvalApi {

	/** One evaluation history entry; type 1 疾病风险, 2 体质辨识, 3 健康评估, 4 报告评估, 5 IHD. */
	static class Answer {
		int answerId, userId, type;
		String title, vid, modifyTime;
		Object reply;
	}

	/** A stored report evaluation, the population the rankings are taken from. */
	static class Ev {
		String vid, province;
		int age, sex;
		double score;
		Map<Integer, Double> organs = new LinkedHashMap<Integer, Double>();
	}

	final Store st;
	final ReserveApi res;
	final JsonObject seed;
	final List<Answer> answers = new ArrayList<Answer>();
	final Map<String, Ev> evaluations = new LinkedHashMap<String, Ev>();
	/** PK rows {sUid, sScore, tUid, tScore}, oldest first */
	final List<int[]> pks = new ArrayList<int[]>();

	public static EvalApi register(StubServer s, ReserveApi res) {
		return new EvalApi(s, res);
	}

	EvalApi(StubServer s, ReserveApi res) {
		st = s.store;
		this.res = res;
		seed = res.seed;
		st.homePanels.add(u -> notEvaluated(u).isEmpty() ? null : ReserveApi.panel(1, 0));
		st.homePanels.add(u -> {
			Set<Integer> who = new HashSet<Integer>();
			for (Answer a : answers)
				who.add(a.userId);
			return who.isEmpty() ? null : ReserveApi.panel(2, Math.round(100f * who.size() / Math.max(1, st.users.size())));
		});
		st.homePanels.add(u -> {
			for (int i = pks.size() - 1; i >= 0; i--) {
				int[] p = pks.get(i);
				Store.User a = st.users.get(p[0]), b = st.users.get(p[2]);
				if (a != null && b != null && (a == u || b == u)) {
					Map<String, Object> m = ReserveApi.panel(5, 0);
					m.put("pkResponse", Map.of("sScore", p[1], "tScore", p[3], "sUser", pkUser(a), "tUser", pkUser(b)));
					return m;
				}
			}
			return null;
		});

		s.on("REPORTESTIMATE", st.auth((r, u) -> estimate(r, u, 3, "健康评估")));
		s.on("REPORTESTIMATENEW", st.auth((r, u) -> estimate(r, u, 4, "报告评估")));
		s.on("RETRIVENOTESTIMATEREPORTS", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonObject rep : notEvaluated(u))
				list.add(res.row(rep, u));
			return ok(Store.list(list));
		}));
		s.on("INSERT-PK-RESULT", st.auth((r, u) -> {
			pks.add(new int[] { r.i("s_uid", 0), r.i("s_score", 0), r.i("t_uid", u.userId), r.i("t_score", 0) });
			return ok(null);
		}));
		s.on("PHYSIQUEHISTORY", r -> {
			JsonObject rep = res.byVid(r.p("vid"));
			if (rep == null)
				return fail(404, "没有找到该体检报告");
			List<Object> list = new ArrayList<Object>();
			List<JsonObject> all = res.history(str(rep, "tjCard"));
			for (int i = all.size() - 1; i >= 0; i--)
				for (ReserveApi.Item it : res.items(all.get(i)))
					if (it.name.equals(r.p("norm")))
						list.add(Map.of("date", str(all.get(i), "tjDate") + " 00:00:00", "itemName", it.name, "range", it.range, "result", it.result));
			return ok(Store.list(list));
		});

		// questionnaire
		s.on("RETRIVESUBJECTS", r -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : seed.getAsJsonArray("subjects")) {
				JsonObject sub = e.getAsJsonObject(), out = new JsonObject();
				for (String k : new String[] { "title", "memo", "sId" })
					out.add(k, sub.get(k));
				List<Object> qs = new ArrayList<Object>();
				for (JsonElement qe : sub.getAsJsonArray("questions")) {
					JsonObject q = qe.getAsJsonObject();
					List<Object> items = new ArrayList<Object>();
					for (JsonElement ie : q.getAsJsonArray("qstItems"))
						items.add(Map.of("sId", sub.get("sId"), "qstId", q.get("qstId"), "qstItemId", ie.getAsJsonObject().get("qstItemId"), "title",
								str(ie.getAsJsonObject(), "title")));
					qs.add(Map.of("title", str(q, "title"), "sId", sub.get("sId"), "qstId", q.get("qstId"), "qstItems", items));
				}
				out.add("questions", st.server.gson.toJsonTree(qs));
				list.add(out);
			}
			return ok(list);
		});
		s.on("SUBMITANSWER", st.auth((r, u) -> {
			Set<String> chosen = new HashSet<String>(ReserveApi.codes(r.p("subject_answer")));
			if (chosen.isEmpty())
				return fail(400, "请先完成问卷");
			List<Object> content = new ArrayList<Object>();
			for (JsonElement e : seed.getAsJsonArray("subjects")) {
				JsonObject sub = e.getAsJsonObject();
				int score = 0, ideal = 0;
				for (JsonElement qe : sub.getAsJsonArray("questions")) {
					int min = Integer.MAX_VALUE, got = -1;
					for (JsonElement ie : qe.getAsJsonObject().getAsJsonArray("qstItems")) {
						int pts = ie.getAsJsonObject().get("score").getAsInt();
						min = Math.min(min, pts);
						if (chosen.contains(sub.get("sId") + "_" + qe.getAsJsonObject().get("qstId") + "_" + ie.getAsJsonObject().get("qstItemId")))
							got = pts;
					}
					ideal += min;
					score += got < 0 ? min : got;
				}
				JsonObject band = sub.getAsJsonArray("bands").get(score < 5 ? 0 : score > 10 ? 2 : 1).getAsJsonObject();
				content.add(Map.of("category", str(sub, "category"), "score", score, "ideal", ideal, "desc", str(band, "desc"), "summary", str(band, "summary")));
			}
			Map<String, Object> reply = Map.of("type", r.i("type", 1), "content", content);
			save(u, 1, "疾病风险评估", r.p("vid"), reply, false);
			return ok(reply);
		}));

		// IHD, physique
		s.on("ASSESSMENTSUBMIT", st.auth((r, u) -> {
			JsonObject a = JsonParser.parseString(r.p("assessment_data")).getAsJsonObject();
			Map<String, Object> reply = Map.of("content", List.of(ihd(a)));
			save(u, 5, "IHD风险评估", null, reply, false);
			return ok(reply);
		}));
		s.on("PHYSIQUEESTIMATE", st.auth((r, u) -> {
			JsonObject advice = seed.getAsJsonObject("physique").getAsJsonObject(ReserveApi.trim(r.p("physique")));
			if (advice == null)
				return fail(400, "未知的体质类型");
			save(u, 2, "体质辨识", null, advice, false);
			return ok(advice);
		}));

		// history
		s.on("RETRIVEANSWERHISTORY", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (Answer a : answers)
				if (a.userId == u.userId)
					list.add(0, Map.of("answerId", a.answerId, "title", a.title, "type", a.type, "modifyTime", a.modifyTime, "vid", a.vid));
			return ok(list);
		}));
		s.on("RETRIVEANSWERBYID", st.auth((r, u) -> {
			for (Answer a : answers)
				if (a.userId == u.userId && a.answerId == r.i("answer_id", -1))
					return ok(a.type == 2 ? Map.of("type", 2, "content", a.reply) : a.reply);
			return fail(404, "没有找到该评估记录");
		}));
		s.on("DELETEANSWERS", st.auth((r, u) -> {
			List<String> ids = ReserveApi.codes(r.p("answer_ids"));
			answers.removeIf(a -> a.userId == u.userId && ids.contains(String.valueOf(a.answerId)));
			return ok(null);
		}));
	}

	private List<JsonObject> notEvaluated(Store.User u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rep : res.linked(u)) {
			boolean done = false;
			for (Answer a : answers)
				done |= a.userId == u.userId && (a.type == 3 || a.type == 4) && a.vid.equals(str(rep, "vid"));
			if (!done)
				l.add(rep);
		}
		return l;
	}

	private Map<String, Object> pkUser(Store.User u) {
		return Map.of("userName", st.name(u), "photo", st.photoUrl(u), "userId", u.userId);
	}

	/** Stores a history entry; `upsert` replaces the user's entry of the same type and vid. */
	private void save(Store.User u, int type, String title, String vid, Object reply, boolean upsert) {
		vid = vid == null || vid.equals("null") ? "" : vid;
		Answer a = null;
		for (Answer x : answers)
			if (upsert && x.userId == u.userId && x.type == type && x.vid.equals(vid))
				a = x;
		if (a == null) {
			a = new Answer();
			a.answerId = st.nextId();
			answers.add(a);
		} else {
			answers.remove(a);
			answers.add(a);
		}
		a.userId = u.userId;
		a.type = type;
		a.title = title;
		a.vid = vid;
		a.reply = reply;
		a.modifyTime = Store.now();
	}

	/** 100 minus a penalty per abnormal item, growing with its distance from the range. */
	private static double score(List<ReserveApi.Item> items) {
		double p = 0;
		for (ReserveApi.Item it : items)
			if (it.flag != 0)
				p += Math.min(8, 2 + 10 * it.dev);
		return Math.max(0, 100 - p);
	}

	/** {ranking %, same-age-band count, same-province count, same-sex count} of evaluations scored lower. */
	private int[] ranks(Ev me, Integer organ) {
		int n = 0, lower = 0, age = 0, prov = 0, sex = 0;
		double mine = organ == null ? me.score : me.organs.get(organ);
		for (Ev o : evaluations.values()) {
			Double v = organ == null ? Double.valueOf(o.score) : o.organs.get(organ);
			if (o == me || v == null)
				continue;
			n++;
			if (v < mine) {
				lower++;
				age += Math.abs(o.age - me.age) <= 5 ? 1 : 0;
				prov += o.province.equals(me.province) ? 1 : 0;
				sex += o.sex == me.sex ? 1 : 0;
			}
		}
		return new int[] { n == 0 ? 0 : Math.round(100f * lower / n), age, prov, sex };
	}

	private static void putRanks(Map<String, Object> m, int[] k) {
		m.put("ranking", k[0]);
		m.put("ageRanking", k[1]);
		m.put("distinctRanking", k[2]);
		m.put("sexRanking", k[3]);
	}

	private StubServer.Reply estimate(StubServer.Req r, Store.User u, int type, String title) {
		JsonObject rep = res.byVid(r.p("vid"));
		if (rep == null)
			return fail(404, "没有找到该体检报告");
		res.link(u, rep); // a report the user has evaluated is kept, so 添加报告 (search, then evaluation) adds it
		List<ReserveApi.Item> items = res.items(rep);
		Ev me = new Ev();
		me.vid = str(rep, "vid");
		me.sex = ReserveApi.num(rep, "sex", 1);
		me.province = str(res.center(rep), "province");
		String id = str(rep, "idCard");
		if (id.length() >= 14)
			me.age = LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14))
					.until(LocalDate.parse(str(rep, "tjDate"))).getYears();
		me.score = score(items);
		Map<Integer, List<ReserveApi.Item>> byOrgan = new LinkedHashMap<Integer, List<ReserveApi.Item>>();
		for (JsonElement e : seed.getAsJsonArray("organs")) {
			List<ReserveApi.Item> its = new ArrayList<ReserveApi.Item>();
			for (ReserveApi.Item it : items)
				if (ReserveApi.number(it.result) != null && e.getAsJsonObject().getAsJsonArray("items").contains(new JsonPrimitive(it.name)))
					its.add(it);
			if (!its.isEmpty()) {
				int oid = e.getAsJsonObject().get("organId").getAsInt();
				byOrgan.put(oid, its);
				me.organs.put(oid, score(its));
			}
		}
		evaluations.put(me.vid, me);

		List<Object> organs = new ArrayList<Object>();
		for (JsonElement e : seed.getAsJsonArray("organs")) {
			int oid = e.getAsJsonObject().get("organId").getAsInt();
			if (!byOrgan.containsKey(oid))
				continue;
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("organId", oid);
			o.put("organName", str(e.getAsJsonObject(), "organName"));
			o.put("organPicPath", st.image("organ/" + oid + ".png"));
			o.put("score", Math.round(me.organs.get(oid)));
			putRanks(o, ranks(me, oid));
			List<Object> its = new ArrayList<Object>();
			for (ReserveApi.Item it : byOrgan.get(oid)) {
				Map<String, Object> m = it.json();
				m.put("result", ReserveApi.number(it.result));
				its.add(m);
			}
			o.put("items", its);
			organs.add(o);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("age", me.age);
		m.put("idCard", id);
		m.put("province", me.province);
		m.put("score", Math.round(me.score));
		m.put("sex", me.sex);
		m.put("tjCard", str(rep, "tjCard"));
		m.put("tjDate", str(rep, "tjDate"));
		m.put("vid", me.vid);
		putRanks(m, ranks(me, null));
		m.put("organs", organs);
		save(u, type, title, me.vid, m, true);
		return ok(m);
	}

	/** Ischaemic heart disease points from sex, age, systolic pressure, BMI, cholesterol, HDL, smoking and diabetes. */
	private static Map<String, Object> ihd(JsonObject a) {
		int sex = val(a, "sex"), age = val(a, "age"), bp = val(a, "bp");
		double h = dval(a, "height"), w = dval(a, "weight"), tc = dval(a, "tc"), hdl = dval(a, "hdl");
		double bmi = h > 0 ? w / (h / 100 * h / 100) : 0;
		int p = (sex == 1 ? 1 : 0) + (age < 35 ? 0 : Math.min(8, (age - 35) / 5 + 1));
		List<String> risks = new ArrayList<String>(), advice = new ArrayList<String>();
		int bpP = bp >= 180 ? 6 : bp >= 160 ? 4 : bp >= 140 ? 2 : bp >= 130 ? 1 : bp < 120 ? -1 : 0;
		p += factor(bpP, "收缩压" + bp + "mmHg偏高", "低盐饮食，每日监测血压，必要时在医生指导下服用降压药", risks, advice);
		p += factor(bmi >= 28 ? 2 : bmi >= 24 ? 1 : 0, String.format("体重指数%.1f超标", bmi), "控制饮食总热量，每周至少150分钟中等强度运动", risks, advice);
		p += factor(tc >= 6.2 ? 2 : tc >= 5.2 ? 1 : 0, "总胆固醇" + tc + "mmol/L偏高", "少吃动物内脏和油炸食品，定期复查血脂", risks, advice);
		p += factor(hdl > 0 && hdl < 1.04 ? 1 : hdl >= 1.55 ? -1 : 0, "高密度脂蛋白胆固醇" + hdl + "mmol/L偏低", "坚持有氧运动，适量食用深海鱼", risks, advice);
		p += factor(val(a, "isSomke") == 1 ? 2 : 0, "吸烟", "尽早戒烟，并避免吸二手烟", risks, advice);
		p += factor(val(a, "isDiabetes") == 1 ? 2 : 0, "糖尿病", "严格控制血糖，定期检查糖化血红蛋白", risks, advice);
		p = Math.max(0, p);
		String level = p <= 4 ? "低危" : p <= 8 ? "中危" : "高危";
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("category", level);
		m.put("desc", "您的缺血性心脏病风险评分为" + p + "分，属于" + level + "人群。"
				+ (risks.isEmpty() ? "未发现明显的危险因素。" : "主要危险因素：" + String.join("、", risks) + "。"));
		m.put("score", p);
		m.put("summary", advice.isEmpty() ? "继续保持健康的生活方式，每年体检一次。" : String.join("；", advice) + "。");
		return m;
	}

	private static int factor(int pts, String risk, String advice, List<String> risks, List<String> advices) {
		if (pts > 0) {
			risks.add(risk);
			advices.add(advice);
		}
		return pts;
	}

	private static int val(JsonObject a, String k) {
		return a.has(k) ? (int) a.get(k).getAsDouble() : 0;
	}

	private static double dval(JsonObject a, String k) {
		return a.has(k) ? a.get(k).getAsDouble() : 0;
	}
}

/*
 * Stand-in for the backend's reservation, payment, invoice and report services. Medical centres, combos, packages,
 * exam items with reference ranges, company contracts and reports come from seed-medical.json; orders and the
 * links between users and reports live in memory. Report items are judged against their ranges here.
 */
package com.velnotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.velnotra.stubserver.StubServer.fail;
import static com.velnotra.stubserver.StubServer.ok;

public class ReserveApi {

	/** One report item judged against its reference range: flag 0 normal, 1 high (or abnormal), 2 low. */
	public static class Item {
		public String category, doctor, name, result, unit, range;
		public int flag;
		public double dev;
		public JsonObject dict;

		public Map<String, Object> json() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("name", name);
			m.put("result", result);
			m.put("unit", unit);
			m.put("range", range);
			m.put("doctor", doctor);
			m.put("flag", flag);
			return m;
		}

		public String state() {
			return flag == 2 ? "偏低" : range.matches("[<>]?[0-9.]+.*") ? "偏高" : "异常";
		}
	}

	static class Order {
		long orderId;
		int userId, type, payStatus = 1, hasReceipt, gender, marital;
		String pec, combo, date, name, idcard, mobile, dwdm = "", cid = "";
		double price;
		List<String> codes = new ArrayList<String>();
		boolean cancelled;
		Map<String, String> receipt;
	}

	final StubServer s;
	final Store st;
	final JsonObject seed = StubServer.json("/seed-medical.json");
	final Map<String, JsonObject> centers = new LinkedHashMap<String, JsonObject>(), combos = new LinkedHashMap<String, JsonObject>(),
			packages = new LinkedHashMap<String, JsonObject>();
	public final List<JsonObject> reports = new ArrayList<JsonObject>();
	/** userId -> ids of the reports linked to that user */
	public final Map<Integer, Set<Integer>> links = new HashMap<Integer, Set<Integer>>();
	final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();

	public static ReserveApi register(StubServer s) {
		return new ReserveApi(s);
	}

	ReserveApi(StubServer s) {
		this.s = s;
		st = s.store;
		for (JsonElement e : seed.getAsJsonArray("centers")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("title", str(c, "name"));
			centers.put(str(c, "code"), c);
		}
		for (JsonElement e : seed.getAsJsonArray("combos"))
			combos.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("packages"))
			packages.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("roster"))
			if (st.rosterFind("idcard", str(e.getAsJsonObject(), "idcard")) == null)
				st.roster.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("reports"))
			addReport(e.getAsJsonObject());
		st.homePanels.add(u -> {
			for (Order o : orders.values())
				if (o.userId == u.userId && !o.cancelled && o.date.compareTo(Store.today()) >= 0)
					return panel(4, 0);
			return null;
		});

		// cities, centres, combos, packages, dates
		s.on("GETALLPECCITY", r -> {
			Set<String> cities = new LinkedHashSet<String>();
			for (JsonObject c : centers.values())
				cities.add(str(c, "city"));
			return ok(Store.list(cities));
		});
		s.on("LISTPECBYCITY", r -> ok(Store.list(centersIn(r.p("city"), null))));
		s.on("LISTAVAILABLEPECBYCITY", r -> {
			JsonObject emp = st.rosterFind("user_point", r.p("user_point"));
			return emp == null ? fail(-24, "没有找到您的公司体检信息") : ok(Store.list(centersIn(r.p("city"), emp)));
		});
		s.on("GETPERSONCOMBO", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonObject c : combos.values())
				if (str(c, "pec").equals(r.p("pec_code")) && fits(c, r.i("gender", 0), r.i("marital", 0)))
					list.add(pkgJson(c));
			return ok(Store.list(list));
		}));
		s.on("GETPERSONPACKAGE", st.auth((r, u) -> {
			JsonObject c = combos.get(r.p("combo_code"));
			return c == null ? fail(404, "没有找到该套餐") : ok(Store.list(pkgs(codes(c.getAsJsonArray("packages")), true, r.i("gender", 0), r.i("marital", 0))));
		}));
		s.on("GETPERSONADDABLEPACKAGE", st.auth((r, u) -> {
			JsonObject c = combos.get(r.p("combo_code"));
			return c == null ? fail(404, "没有找到该套餐") : ok(Store.list(pkgs(codes(c.getAsJsonArray("packages")), false, r.i("gender", 0), r.i("marital", 0))));
		}));
		s.on("GETCOMPANYPACKAGE", st.auth((r, u) -> company(r, true)));
		s.on("GETADDABLEPACKAGE", st.auth((r, u) -> company(r, false)));
		s.on("GETPEITEM", st.auth((r, u) -> {
			JsonObject p = packages.get(r.p("package_code"));
			// gender 0 names no person (an order's detail), so only a booking's person is filtered
			if (p == null || r.i("gender", 0) != 0 && !fits(p, r.i("gender", 0), r.i("marital", 0)))
				return fail(404, "没有找到该项目");
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : p.getAsJsonArray("items"))
				list.add(Map.of("itemName", e.getAsString()));
			return ok(Store.list(list));
		}));
		s.on("LISTAVAILABLEDATE", st.auth((r, u) -> {
			JsonObject c = centers.get(r.p("pec_code"));
			return c == null ? fail(404, "没有找到该体检中心") : ok(Store.list(dates(c)));
		}));

		// orders and payment
		s.on("ADDRESERVE", st.auth((r, u) -> {
			Order o = new Order();
			o.type = r.i("type", 1);
			o.pec = r.p("pec_code");
			o.date = r.p("order_date");
			JsonObject c = centers.get(o.pec), combo = combos.get(r.p("combo_code"));
			if (c == null)
				return fail(404, "没有找到该体检中心");
			if (!dates(c).contains(o.date))
				return fail(400, "该日期不可预约，请重新选择");
			if (o.type == 1 && combo == null)
				return fail(400, "请选择体检套餐");
			o.idcard = r.p("identify_card");
			if (o.type == 2) {
				JsonObject emp = st.rosterFind("idcard", o.idcard);
				if (emp == null)
					return fail(-24, "没有找到您的公司体检信息");
				o.dwdm = str(emp, "dwdm");
				o.cid = str(emp, "cid");
			}
			List<String> extras = codes(r.p("jx_item"));
			o.price = o.type == 1 ? combo.get("price").getAsDouble() : 0;
			for (String code : extras)
				if (packages.containsKey(code))
					o.price += packages.get(code).get("price").getAsDouble();
			o.codes.addAll(codes(r.p("package_item")));
			o.codes.addAll(extras);
			o.orderId = st.nextId();
			o.userId = u.userId;
			o.combo = o.type == 1 ? str(combo, "code") : "";
			o.name = r.p("user_name");
			o.mobile = r.p("mobile");
			o.gender = r.i("gender", 0);
			o.marital = r.i("marital", 0);
			orders.put(o.orderId, o);
			return ok(orderJson(o));
		}));
		s.on("RETRIVEORDERBYPAGE", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (Order o : orders.values())
				if (o.userId == u.userId && !o.cancelled)
					list.add(0, orderJson(o));
			return ok(Store.list(Store.page(list, r.i("start", 1), r.i("page_size", 10))));
		}));
		s.on("BATCHCANCELORDER", st.auth((r, u) -> {
			for (String id : codes(r.p("order_ids"))) {
				Order o = orders.get(Long.parseLong(id));
				if (o != null && o.userId == u.userId)
					cancel(o);
			}
			return ok(null);
		}));
		s.on("CANCELORDER", st.auth((r, u) -> {
			for (Order o : orders.values())
				if (o.userId == u.userId && !o.cancelled && o.type == r.i("type", 1) && o.date.equals(r.p("order_date"))
						&& o.pec.equals(r.p("pec_code")) && o.idcard.equalsIgnoreCase(r.p("identify_card")))
					cancel(o);
			return ok(null);
		}));
		s.on("RECEIPTUPDATE", st.auth((r, u) -> {
			Order o = order(r, u);
			if (o == null)
				return fail(404, "没有找到该订单");
			if (o.payStatus < 3 || o.payStatus > 5)
				return fail(400, "订单尚未支付，不能开发票");
			o.receipt = new LinkedHashMap<String, String>();
			for (String k : new String[] { "receipt_title", "receipt_content", "receipt_type", "receipt_address", "receipt_name", "receipt_mobile" })
				o.receipt.put(k, r.p(k));
			o.hasReceipt = 1;
			o.payStatus = 5;
			return ok(orderJson(o));
		}));
		s.on("PAYORDERRESERVE", st.auth((r, u) -> {
			Order o = order(r, u);
			if (o == null || o.cancelled)
				return fail(404, "没有找到该订单");
			if (o.payStatus != 1 || o.price <= 0)
				return fail(400, "该订单无需支付");
			String info = "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + o.orderId + "\"&subject=\"" + centers.get(o.pec).get("name").getAsString()
					+ "体检预约\"&body=\"" + o.name + " " + o.date + "\"&total_fee=\"" + String.format("%.2f", o.price) + "\"&notify_url=\"" + s.baseUrl()
					+ "service/sucPayReserve.do\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			return ok(Map.of("orderInfo", info));
		}));
		s.on("SUCPAYRESERVE", st.auth((r, u) -> {
			Order o = order(r, u);
			if (o == null || o.cancelled)
				return fail(404, "没有找到该订单");
			if (o.payStatus <= 2)
				o.payStatus = 3;
			return ok(orderJson(o));
		}));

		// reports
		s.on("RETRIVECURRENTREPORT", r -> {
			JsonObject found = null;
			for (JsonObject rep : reports)
				if (str(rep, "tjCard").equalsIgnoreCase(trim(r.p("tjcard"))) && str(rep, "password").equals(r.p("password"))
						&& (found == null || str(rep, "tjDate").compareTo(str(found, "tjDate")) > 0))
					found = rep;
			if (found == null)
				return fail(400, "体检号或密码错误");
			return ok(fullReport(found));
		});
		s.on("RETRIVEREPORT", st.auth((r, u) -> {
			JsonObject rep = byVid(r.p("vid"));
			return rep == null ? fail(404, "没有找到该体检报告") : ok(fullReport(rep));
		}));
		s.on("RETRIVEALLREPORTDESCRIPTION", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonObject rep : linked(u))
				list.add(row(rep, u));
			return ok(Store.list(list));
		}));
		s.on("SAVECURRENTREPORT", st.auth((r, u) -> {
			JsonObject rep = byVid(r.p("vid"));
			if (rep == null)
				return fail(404, "没有找到该体检报告");
			link(u, rep);
			return ok(null);
		}));
		s.on("RETRIVEHISTORYREPORTS", st.auth((r, u) -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonObject rep : history(r.p("tjcard")))
				list.add(row(rep, u));
			return ok(Store.list(list));
		}));
		s.on("SAVEHISTORYREPORT", st.auth((r, u) -> {
			List<JsonObject> all = history(r.p("tjcard"));
			if (all.isEmpty())
				return fail(404, "没有找到该体检号的报告");
			for (JsonObject rep : all)
				link(u, rep);
			return ok(null);
		}));
		s.on("DELETEREPORT", st.auth((r, u) -> {
			for (String id : codes(r.p("report_id")))
				links.computeIfAbsent(u.userId, k -> new LinkedHashSet<Integer>()).remove(Integer.valueOf(id));
			return ok(null);
		}));
		s.on("INSERT-REPORT", st.auth((r, u) -> {
			JsonObject rep = JsonParser.parseString(r.p("report_content")).getAsJsonObject();
			if (!rep.has("vid"))
				rep.addProperty("vid", "V" + st.nextId());
			if (byVid(str(rep, "vid")) != null)
				return fail(400, "该体检报告已存在");
			addReport(rep);
			link(u, rep);
			return ok(row(rep, u));
		}));
		s.on("RETRIVE-EXAM-CATEGORY", r -> {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : seed.getAsJsonArray("examCategories"))
				list.add(Map.of("id", e.getAsJsonObject().get("id"), "name", str(e.getAsJsonObject(), "name")));
			return ok(Store.list(list));
		});
		s.on("RETRIVE-EXAM-ITEM", r -> {
			for (JsonElement e : seed.getAsJsonArray("examCategories"))
				if (str(e.getAsJsonObject(), "id").equals(trim(r.p("exam_category_id"))))
					return ok(Store.list(e.getAsJsonObject().get("items")));
			return fail(404, "没有找到该检查类别");
		});
	}

	// --- helpers shared with EvalApi ---

	public static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int num(JsonObject o, String k, int def) {
		return o.has(k) ? o.get(k).getAsInt() : def;
	}

	static String trim(String v) {
		return v == null ? "" : v.trim();
	}

	/** Codes of a "A;B" parameter (blank and "null" give none) or of a combo's packages. */
	static List<String> codes(String v) {
		List<String> l = new ArrayList<String>();
		if (v != null)
			for (String c : v.split(";"))
				if (!c.isBlank() && !c.trim().equals("null"))
					l.add(c.trim());
		return l;
	}

	static List<String> codes(JsonArray a) {
		List<String> l = new ArrayList<String>();
		for (JsonElement e : a)
			l.add(e.getAsString());
		return l;
	}

	static Map<String, Object> panel(int type, int num) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", type);
		m.put("show", 1);
		m.put("num", num);
		return m;
	}

	public JsonObject byVid(String vid) {
		for (JsonObject rep : reports)
			if (str(rep, "vid").equals(vid))
				return rep;
		return null;
	}

	public List<JsonObject> linked(Store.User u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rep : reports)
			if (links.getOrDefault(u.userId, Set.of()).contains(rep.get("id").getAsInt()))
				l.add(rep);
		return l;
	}

	/** All reports of the same exam card, newest first. */
	public List<JsonObject> history(String tjCard) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rep : reports)
			if (str(rep, "tjCard").equalsIgnoreCase(trim(tjCard)))
				l.add(rep);
		l.sort((a, b) -> str(b, "tjDate").compareTo(str(a, "tjDate")));
		return l;
	}

	public JsonObject center(JsonObject rep) {
		return centers.get(str(rep, "pecCode"));
	}

	/** The report's items in exam-category order, each judged against its (sex-specific) range. */
	public List<Item> items(JsonObject rep) {
		List<Item> l = new ArrayList<Item>();
		JsonObject res = rep.getAsJsonObject("results");
		for (JsonElement ce : seed.getAsJsonArray("examCategories"))
			for (JsonElement ie : ce.getAsJsonObject().getAsJsonArray("items")) {
				JsonObject d = ie.getAsJsonObject();
				if (!res.has(str(d, "name")))
					continue;
				Item it = new Item();
				it.dict = d;
				it.category = str(ce.getAsJsonObject(), "name");
				it.doctor = str(ce.getAsJsonObject(), "doctor");
				it.name = str(d, "name");
				it.unit = str(d, "unit");
				it.range = num(rep, "sex", 1) == 2 && d.has("rangeF") ? str(d, "rangeF") : str(d, "range");
				it.result = str(res, it.name);
				judge(it);
				l.add(it);
			}
		return l;
	}

	static void judge(Item it) {
		Double v = number(it.result);
		String r = it.range;
		if (r.isEmpty())
			return;
		if (v == null || !r.matches("[<>]?[0-9.]+(-[0-9.]+)?")) {
			it.flag = r.equals(it.result) ? 0 : 1;
			it.dev = it.flag * 0.5;
			return;
		}
		double lo = r.startsWith("<") ? Double.NEGATIVE_INFINITY : Double.parseDouble(r.replaceAll("^>|-.*$", ""));
		double hi = r.startsWith(">") ? Double.POSITIVE_INFINITY : Double.parseDouble(r.replaceAll("^<|^[0-9.]+-", ""));
		double span = Double.isInfinite(lo) ? hi : Double.isInfinite(hi) ? lo : hi - lo;
		it.flag = v > hi ? 1 : v < lo ? 2 : 0;
		it.dev = it.flag == 1 ? (v - hi) / span : it.flag == 2 ? (lo - v) / span : 0;
	}

	static Double number(String v) {
		try {
			return Double.valueOf(v.trim());
		} catch (Exception e) {
			return null;
		}
	}

	// --- internals ---

	private void addReport(JsonObject rep) {
		rep.addProperty("id", st.nextId());
		reports.add(rep);
	}

	void link(Store.User u, JsonObject rep) {
		links.computeIfAbsent(u.userId, k -> new LinkedHashSet<Integer>()).add(rep.get("id").getAsInt());
	}

	private List<JsonObject> centersIn(String city, JsonObject emp) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : centers.values())
			if (str(c, "city").equals(trim(city)) && (emp == null || !emp.has("pecCodes") || codes(emp.getAsJsonArray("pecCodes")).contains(str(c, "code"))))
				l.add(c);
		return l;
	}

	private static boolean fits(JsonObject o, int gender, int marital) {
		int g = num(o, "gender", 0), m = num(o, "marital", -1);
		return (g == 0 || gender == 0 || g == gender) && (m < 0 || m == marital);
	}

	private static Map<String, Object> pkgJson(JsonObject p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "id", "code", "name", "introduce", "price" })
			m.put(k, p.get(k));
		return m;
	}

	/** Packages among `codes` (included) or outside them (addable), that fit the sex and marital status. */
	private List<Object> pkgs(List<String> codes, boolean included, int gender, int marital) {
		List<Object> l = new ArrayList<Object>();
		for (JsonObject p : packages.values())
			if (codes.contains(str(p, "code")) == included && fits(p, gender, marital))
				l.add(pkgJson(p));
		return l;
	}

	/** The contract's packages that the centre offers in its combos (included) or the others (addable), as the combo's for a person. */
	private StubServer.Reply company(StubServer.Req r, boolean included) {
		JsonObject emp = st.rosterFind("user_point", r.p("user_point"));
		if (emp == null)
			return fail(-24, "没有找到您的公司体检信息");
		List<String> contract = codes(emp.has("packageCodes") ? emp.getAsJsonArray("packageCodes") : seed.getAsJsonArray("companyDefaultPackages"));
		List<String> offered = new ArrayList<String>();
		for (JsonObject c : combos.values())
			if (str(c, "pec").equals(r.p("pec_code")))
				offered.addAll(codes(c.getAsJsonArray("packages")));
		contract.retainAll(offered);
		return ok(Store.list(pkgs(contract, included, num(emp, "gender", 0), num(emp, "marital", 0))));
	}

	private List<String> dates(JsonObject c) {
		List<String> l = new ArrayList<String>();
		List<String> closed = codes(c.getAsJsonArray("closed"));
		for (int i = 1; i <= num(c, "days", 30); i++) {
			LocalDate d = LocalDate.now().plusDays(i);
			int booked = 0;
			for (Order o : orders.values())
				if (!o.cancelled && o.pec.equals(str(c, "code")) && o.date.equals(d.toString()))
					booked++;
			if (!closed.contains(String.valueOf(d.getDayOfWeek().getValue())) && booked < num(c, "capacity", 20))
				l.add(d.toString());
		}
		return l;
	}

	private Order order(StubServer.Req r, Store.User u) {
		Order o = orders.get((long) r.i("order_id", -1));
		return o == null || o.userId != u.userId ? null : o;
	}

	private static void cancel(Order o) {
		o.cancelled = true;
		if (o.payStatus >= 3 && o.payStatus <= 5)
			o.payStatus = 20;
	}

	private Map<String, Object> orderJson(Order o) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("orderId", o.orderId);
		m.put("payStatus", o.payStatus);
		m.put("hasReceipt", o.hasReceipt);
		m.put("name", o.name);
		m.put("idcard", o.idcard);
		m.put("dwdm", o.dwdm);
		m.put("cid", o.cid);
		m.put("pec", centers.get(o.pec));
		m.put("comboCode", o.combo);
		m.put("itemGroups", ordered(o.codes));
		m.put("yysj", o.date);
		m.put("price", o.price);
		m.put("type", o.type);
		return m;
	}

	private List<Object> ordered(List<String> codes) {
		List<Object> l = new ArrayList<Object>();
		for (String c : codes)
			if (packages.containsKey(c))
				l.add(pkgJson(packages.get(c)));
		return l;
	}

	Map<String, Object> row(JsonObject rep, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", rep.get("id").getAsInt());
		m.put("userId", u.userId);
		m.put("idCard", str(rep, "idCard"));
		m.put("sex", num(rep, "sex", 1));
		m.put("name", str(rep, "name"));
		m.put("dwdm", str(rep, "dwdm"));
		m.put("dwmc", str(rep, "dwmc"));
		m.put("pecCode", str(rep, "pecCode"));
		m.put("tjCard", str(rep, "tjCard"));
		m.put("vid", str(rep, "vid"));
		m.put("tjDate", str(rep, "tjDate"));
		m.put("status", num(rep, "status", 1));
		return m;
	}

	Map<String, Object> fullReport(JsonObject rep) {
		List<Item> items = items(rep);
		Map<String, List<Object>> cats = new LinkedHashMap<String, List<Object>>();
		List<String> ycs = new ArrayList<String>();
		List<Object> abnormals = new ArrayList<Object>();
		StringBuilder sum = new StringBuilder();
		for (Item it : items) {
			cats.computeIfAbsent(it.category, k -> new ArrayList<Object>()).add(it.json());
			if (it.flag == 0)
				continue;
			String hl = it.flag == 2 ? "lo" : "hi";
			ycs.add(it.name + it.state());
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("jybt", it.category + "：" + it.name + it.state());
			a.put("yxjy", str(it.dict, hl));
			a.put("yyhq", str(it.dict, hl + "Risk"));
			a.put("yxjs", str(it.dict, "explain"));
			a.put("fw", it.range + it.unit);
			a.put("result", it.result + it.unit);
			abnormals.add(a);
			sum.append(ycs.size()).append(". ").append(it.name).append(it.state()).append("（").append(it.result).append(it.unit).append("，参考范围")
					.append(it.range).append("）：").append(str(it.dict, hl)).append("。\n");
		}
		String doctor = str(rep, "doctor");
		List<Object> catList = new ArrayList<Object>();
		cats.forEach((k, v) -> catList.add(Map.of("category", k, "items", v)));
		JsonObject pec = center(rep);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userName", str(rep, "name"));
		user.put("tjCode", str(rep, "tjCard"));
		user.put("tjDate", str(rep, "tjDate"));
		user.put("sex", num(rep, "sex", 1));
		user.put("idCard", str(rep, "idCard"));
		user.put("pec", pec);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("historyCount", history(str(rep, "tjCard")).size());
		m.put("vid", str(rep, "vid"));
		m.put("isDiabetes", num(rep, "isDiabetes", 0));
		m.put("summary", Map.of("category", "总检结论", "doctor", doctor, "items", List.of(Map.of("unit", "", "range", "", "doctor", doctor, "result",
				ycs.isEmpty() ? "本次体检各项指标均在参考范围内，请保持良好的生活习惯，每年定期体检。" : "本次体检发现以下异常：\n" + sum + "请遵医嘱复查。"))));
		m.put("ycs", ycs);
		m.put("abnormals", abnormals);
		m.put("items", catList);
		m.put("reportUser", user);
		return m;
	}
}

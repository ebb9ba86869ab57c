/* Stand-in for the backend's account, home panel, company identity and device push services (service/*, company/userVerify.do). */
package com.velnotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnotra.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.velnotra.stubserver.StubServer.fail;
import static com.velnotra.stubserver.StubServer.ok;

public class AccountApi {

	public static void register(StubServer s) {
		Store st = s.store;
		Random random = new Random();

		s.on("LOGIN", r -> {
			User u = st.userByMobile(r.p("mobile"));
			if (u == null || !u.password.equals(r.p("password")))
				return fail(-1, "手机号或密码错误");
			return ok(login(st, u, 0));
		});
		s.on("THIRDPARTY-LOGIN", r -> {
			String type = str(r.p("type")), openId = str(r.p("open_id"));
			if (openId.isBlank())
				return fail(-1, "第三方账号无效");
			for (User u : st.users.values())
				if (openId.equals(u.openId) && type.equals(u.openType))
					return ok(login(st, u, 0));
			User u = new User();
			u.userId = st.nextId();
			u.openId = openId;
			u.openType = type;
			u.nickName = str(r.p("nick_name"));
			u.gender = r.i("gender", 0);
			u.photo = str(r.p("head_img"));
			st.users.put(u.userId, u);
			return ok(login(st, u, 1));
		});
		s.on("LOGOUT", r -> {
			st.tokens.remove(str(r.p("user_token")));
			return ok(null);
		});
		s.on("GETSMSCODE", r -> {
			String mobile = str(r.p("mobile"));
			if (!mobile.matches("1\\d{10}"))
				return fail(-1, "请输入正确的手机号");
			if ("1".equals(r.p("type")) && st.userByMobile(mobile) != null)
				return fail(-1, "该手机号已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			st.smsCodes.put(mobile, code);
			// The code is only printed to the server's console, with no SMS sent, so it is read
			// from that output, unlike an SMS service, which delivers it to the phone.
			System.out.println("[stub server] SMS to " + mobile + ": 您的验证码是" + code);
			return ok(null);
		});
		s.on("CODEVERIFY", r -> codeOk(st, r) ? ok(null) : fail(-1, "验证码错误"));
		s.on("REGISTER", r -> {
			String mobile = str(r.p("mobile"));
			if (!codeOk(st, r))
				return fail(-1, "验证码错误");
			if (st.userByMobile(mobile) != null)
				return fail(-1, "该手机号已注册");
			User u = new User();
			u.userId = st.nextId();
			u.mobile = mobile;
			u.password = str(r.p("password"));
			u.nickName = str(r.p("nick_name"));
			profile(r, u);
			st.users.put(u.userId, u);
			return ok(null);
		});
		s.on("USER-UPDATE", st.auth((r, u) -> {
			String mobile = str(r.p("mobile"));
			if (!mobile.isEmpty() && !mobile.equals(u.mobile)) {
				if (st.userByMobile(mobile) != null)
					return fail(-1, "该手机号已被使用");
				u.mobile = mobile;
			}
			if (!str(r.p("nick_name")).isEmpty())
				u.nickName = r.p("nick_name");
			profile(r, u);
			return ok(st.userJson(u));
		}));
		s.on("UPLOAD-USERPHOTO", st.auth((r, u) -> {
			byte[] img = Base64.getMimeDecoder().decode(str(r.p("image")));
			if (img.length == 0)
				return fail(-1, "图片为空");
			u.photo = st.saveFile(img, "upload/photo/" + u.userId + "-" + st.nextId() + "." + (r.p("suffix") == null ? "jpg" : r.p("suffix")));
			return ok(st.userJson(u));
		}));
		s.on("PASSWORD-UPDATE", r -> {
			User u = st.userByMobile(r.p("mobile"));
			if (!codeOk(st, r))
				return fail(-1, "验证码错误");
			if (u == null)
				return fail(-1, "该手机号未注册");
			u.password = str(r.p("password"));
			return ok(null);
		});
		s.on("INDEX", st.auth((r, u) -> {
			List<Map<String, Object>> panels = new ArrayList<Map<String, Object>>();
			for (var panel : st.homePanels) {
				Map<String, Object> p = panel.apply(u);
				if (p != null)
					panels.add(p);
			}
			panels.sort(Comparator.comparingInt(p -> ((Number) p.get("type")).intValue()));
			return ok(panels);
		}));
		s.on("USERVERIFY", st.auth((r, u) -> {
			JsonObject e = st.rosterFind("idcard", r.p("identify_card"));
			if (e == null || !e.get("name").getAsString().equals(str(r.p("user_name")).trim()))
				return fail(-24, "未找到您的员工信息");
			return ok(e.get("user_point").getAsString());
		}));
		s.on("REVERTINSERT", st.auth((r, u) -> {
			String company = str(r.p("revert_company")).trim(), idcard = str(r.p("revert_idcard")).trim();
			if (company.isEmpty() || idcard.isEmpty() || str(r.p("revert_name")).isBlank())
				return fail(-1, "请填写完整信息");
			JsonObject same = st.rosterFind("dwmc", company);
			JsonObject e = new JsonObject();
			e.addProperty("idcard", idcard);
			e.addProperty("name", r.p("revert_name").trim());
			e.addProperty("user_point", "TJ" + st.nextId());
			e.addProperty("dwdm", same != null ? same.get("dwdm").getAsString() : "C" + st.nextId());
			e.addProperty("dwmc", company);
			e.addProperty("cid", "");
			e.addProperty("mobile", str(r.p("revert_mobile")));
			e.addProperty("gender", r.i("revert_sex", 0));
			e.addProperty("marital", r.i("revert_marital", 0));
			e.addProperty("date", str(r.p("revert_date")));
			if (!str(r.p("pec_code")).isBlank() && !"null".equals(r.p("pec_code"))) {
				JsonArray pecs = new JsonArray();
				pecs.add(r.p("pec_code"));
				e.add("pecCodes", pecs);
			}
			st.roster.removeIf(o -> o.get("idcard").getAsString().equalsIgnoreCase(idcard));
			st.roster.add(e);
			return ok(null);
		}));
		s.on("ANDROIDDEVICEPUSH", st.auth((r, u) -> {
			Map<String, String> d = new LinkedHashMap<String, String>();
			for (String k : new String[] { "channel_id", "device_token", "device_name", "device_sys_name", "device_sys_version", "phone_model", "lang", "locale" })
				d.put(k, str(r.p(k)));
			st.devices.put(u.userId, d);
			return ok(null);
		}));
	}

	private static Map<String, Object> login(Store st, User u, int firstLogin) {
		Map<String, Object> user = st.userJson(u);
		user.put("firstLogin", firstLogin);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("mobile", u.mobile);
		m.put("userToken", st.token(u));
		m.put("user", user);
		return m;
	}

	private static void profile(StubServer.Req r, User u) {
		u.userName = str(r.p("user_name"));
		u.gender = r.i("gender", u.gender);
		u.maritalStatus = r.i("marital", u.maritalStatus);
		u.identifyCard = str(r.p("identify_card"));
	}

	private static boolean codeOk(Store st, StubServer.Req r) {
		String code = st.smsCodes.get(str(r.p("mobile")));
		return code != null && code.equals(str(r.p("code")).trim());
	}

	static String str(String v) {
		return v == null || v.equals("null") ? "" : v;
	}
}

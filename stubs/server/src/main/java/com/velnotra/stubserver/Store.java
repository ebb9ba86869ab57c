/*
 * Stand-in for the backend's shared state (users, tokens, SMS codes, devices, company roster), in memory.
 * Every API group reaches it as `s.store` (r.server.store):
 *   User                          public fields userId, mobile, password (MD5 hex, opaque), userName, nickName, gender (1 男, 2 女),
 *                                 maritalStatus, identifyCard, photo (absolute http URL or path relative to the server base), openId, openType
 *   users / tokens / smsCodes     userId -> User (seed.json `users`, password of each: MD5 of 123456), token -> userId,
 *                                 mobile -> last SMS code sent (tests read it); userByMobile(m)
 *   Integer userIdForToken(t)     null for unknown/blank; User user(Req) = the user of `user_token` or null
 *   Api auth((r, u) -> reply)     wraps a login-required action: status -17 when the token is unknown/blank
 *   Map userJson(u)               flat {mobile,userId,userName,gender,maritalStatus,identifyCard,nickName,photo}
 *   String name(u), photoUrl(u)   display name (nick, real name or mobile) and absolute photo URL ("" if none)
 *   String image(rel)             absolute URL of a served placeholder PNG; saveFile(bytes, rel) serves uploads
 *   homePanels                    home panel contributors (INDEX): u -> {type,show,num[,pkResponse]} or null
 *   roster / rosterFind(k, v)     company employees {idcard,name,user_point,dwdm,dwmc,cid[,pecCodes]} from seed.json
 *   page(list, start, size), list(rows), now(), today(), nextId()
 */
package com.velnotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class Store {

	public static class User {
		public int userId, gender, maritalStatus;
		public String mobile = "", password = "", userName = "", nickName = "", identifyCard = "", photo = "", openId, openType;
	}

	public interface UserApi {
		StubServer.Reply call(StubServer.Req r, User u) throws Exception;
	}

	public final StubServer server;
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, Integer> tokens = new HashMap<String, Integer>();
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<Integer, Map<String, String>> devices = new HashMap<Integer, Map<String, String>>();
	public final List<Function<User, Map<String, Object>>> homePanels = new ArrayList<Function<User, Map<String, Object>>>();
	public final List<JsonObject> roster = new ArrayList<JsonObject>();
	private final AtomicInteger ids = new AtomicInteger(1000);

	public Store(StubServer server) {
		this.server = server;
		if (server.seed.has("users"))
			for (JsonElement e : server.seed.getAsJsonArray("users")) {
				User u = server.gson.fromJson(e, User.class);
				u.userId = nextId();
				users.put(u.userId, u);
			}
		if (server.seed.has("roster"))
			for (JsonElement e : server.seed.getAsJsonArray("roster"))
				roster.add(e.getAsJsonObject());
	}

	public int nextId() {
		return ids.incrementAndGet();
	}

	public Integer userIdForToken(String token) {
		return token == null || token.isBlank() ? null : tokens.get(token);
	}

	public User user(StubServer.Req r) {
		Integer id = userIdForToken(r.p("user_token"));
		return id == null ? null : users.get(id);
	}

	public StubServer.Api auth(UserApi api) {
		return r -> {
			User u = user(r);
			return u == null ? StubServer.fail(-17, "您的账号已在别处登录或登录已失效，请重新登录") : api.call(r, u);
		};
	}

	public String token(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.userId);
		return t;
	}

	public String name(User u) {
		return !u.nickName.isBlank() ? u.nickName : !u.userName.isBlank() ? u.userName : u.mobile;
	}

	public String photoUrl(User u) {
		return u.photo.isBlank() || u.photo.startsWith("http") ? u.photo : server.baseUrl() + u.photo;
	}

	public Map<String, Object> userJson(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("mobile", u.mobile);
		m.put("userId", u.userId);
		m.put("userName", u.userName);
		m.put("gender", u.gender);
		m.put("maritalStatus", u.maritalStatus);
		m.put("identifyCard", u.identifyCard);
		m.put("nickName", u.nickName);
		m.put("photo", photoUrl(u));
		return m;
	}

	public User userByMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	/** Serves bytes under the server base; returns the path relative to it. */
	public String saveFile(byte[] bytes, String rel) {
		server.files.put("/" + rel, bytes);
		return rel;
	}

	/** Absolute URL of a placeholder picture (one solid colour chosen by its path), served from memory. */
	public String image(String rel) {
		if (!server.files.containsKey("/" + rel)) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = 0x406080 + (rel.hashCode() & 0x7f7f7f);
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			saveFile(out.toByteArray(), rel);
		}
		return server.baseUrl() + rel;
	}

	public JsonObject rosterFind(String key, String value) {
		for (JsonObject o : roster)
			if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value == null ? "" : value.trim()))
				return o;
		return null;
	}

	/** Page `start` (1-based) of `size` rows. */
	public static <T> List<T> page(List<T> all, int start, int size) {
		int from = Math.max(0, (start - 1) * size);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	public static Map<String, Object> list(Object rows) {
		return Collections.singletonMap("list", rows);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return now().substring(0, 10);
	}
}

/* Stand-in for the backend's news services (information/*) and the community banners: content from seed.json, comments and channel orders in memory. */
package com.velnotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.velnotra.stubserver.Store.list;
import static com.velnotra.stubserver.Store.page;
import static com.velnotra.stubserver.StubServer.fail;
import static com.velnotra.stubserver.StubServer.ok;

public class NewsApi {

	public static void register(StubServer s) {
		Store st = s.store;
		List<JsonObject> channels = objects(s.seed, "newsChannels"), subjects = objects(s.seed, "newsSubjects"), articles = objects(s.seed, "articles");
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject o) -> o.get("updateTime").getAsString()).thenComparing(o -> o.get("id").getAsInt());
		articles.sort(newest.reversed());
		subjects.sort(newest.reversed());
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		Map<Integer, List<Integer>> orders = new HashMap<Integer, List<Integer>>();

		s.on("RETRIVETOPCATEGORY", r -> ok(list(channels)));
		s.on("RETRIVECATEGORYORDER", r -> {
			Integer uid = st.userIdForToken(r.p("user_token"));
			if (uid == null || !orders.containsKey(uid))
				return ok(list(channels));
			List<JsonObject> own = new ArrayList<JsonObject>();
			for (int id : orders.get(uid))
				own.add(find(channels, id));
			return ok(list(own));
		});
		Store.UserApi saveOrder = (r, u) -> {
			List<Integer> ids = new ArrayList<Integer>();
			for (String id : AccountApi.str(r.p("category_orders")).split("\\D+"))
				if (!id.isEmpty() && find(channels, Integer.parseInt(id)) != null && !ids.contains(Integer.parseInt(id)))
					ids.add(Integer.parseInt(id));
			orders.put(u.userId, ids);
			return ok(null);
		};
		s.on("INSERTCATEGORYORDER", st.auth(saveOrder));
		s.on("UPDATECATEGORYORDER", st.auth(saveOrder));

		s.on("RETRIVELATESTARTICLES", r -> ok(list(rows(st, articles, a -> true, r))));
		s.on("RETRIVEARTICLESBYPID", r -> ok(list(rows(st, articles, a -> a.get("channelId").getAsInt() == r.i("category_pid", -1), r))));
		s.on("RETRIVEARTICLESBYCID", r -> ok(list(rows(st, articles, a -> a.get("subjectId").getAsInt() == r.i("category_cid", -1), r))));
		s.on("RETRIVEARTICLESBYAID", r -> {
			JsonObject a = find(articles, r.i("category_aid", -1));
			if (a == null)
				return fail(-1, "文章不存在");
			Map<String, Object> m = article(st, a);
			m.put("content", a.get("content").getAsString());
			return ok(m);
		});
		s.on("RETRIVELATESTCATEGORYS", r -> ok(list(page(subjects, r.i("start", 1), r.i("page_size", 10)))));

		s.on("RETRIVECOMMENTSBYAID", r -> ok(list(comments(st, comments, r.i("category_aid", -1)))));
		s.on("INSERTCOMMENT", st.auth((r, u) -> {
			int aid = r.i("category_aid", -1);
			String content = AccountApi.str(r.p("comment_content")).trim();
			if (find(articles, aid) == null)
				return fail(-1, "文章不存在");
			if (content.isEmpty())
				return fail(-1, "评论内容不能为空");
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("commentId", st.nextId());
			c.put("commentContent", content);
			c.put("userId", u.userId);
			c.put("gmtCreated", Store.now());
			c.put("articleId", aid);
			comments.add(c);
			return ok(list(comments(st, comments, aid)));
		}));

		s.on("RETRIVE-PROMOTE-ARTICLE", r -> {
			List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
			for (JsonObject b : objects(s.seed, "banners")) {
				JsonObject a = find(articles, b.get("articleId").getAsInt());
				String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h3>"
						+ a.get("title").getAsString() + "</h3>" + a.get("content").getAsString() + "</body></html>";
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", b.get("id").getAsInt());
				m.put("title", b.get("title").getAsString());
				m.put("picture", st.image("img/banner/" + b.get("id").getAsInt() + ".png"));
				m.put("articleUrl", s.baseUrl() + st.saveFile(html.getBytes(StandardCharsets.UTF_8), "news/" + a.get("id").getAsInt() + ".html"));
				banners.add(m);
			}
			return ok(list(banners));
		});
	}

	static List<JsonObject> objects(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : seed.getAsJsonArray(key))
			l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject find(List<JsonObject> l, int id) {
		for (JsonObject o : l)
			if (o.get("id").getAsInt() == id)
				return o;
		return null;
	}

	private static Map<String, Object> article(Store st, JsonObject a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.get("id").getAsInt());
		m.put("title", a.get("title").getAsString());
		m.put("summary", a.get("summary").getAsString());
		m.put("iconUrl", st.image("img/news/" + a.get("id").getAsInt() + ".png"));
		m.put("updateTime", a.get("updateTime").getAsString());
		return m;
	}

	/** The page of articles matching `keep` that the request asks for (all of them when it names no page). */
	private static List<Map<String, Object>> rows(Store st, List<JsonObject> articles, Predicate<JsonObject> keep, StubServer.Req r) {
		List<JsonObject> match = new ArrayList<JsonObject>();
		for (JsonObject a : articles)
			if (keep.test(a))
				match.add(a);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject a : r.p("start") == null ? match : page(match, r.i("start", 1), r.i("page_size", 10)))
			rows.add(article(st, a));
		return rows;
	}

	/** Comments of one article, newest first, with their authors' current names and photos. */
	private static List<Map<String, Object>> comments(Store st, List<Map<String, Object>> all, int aid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : all)
			if ((Integer) c.get("articleId") == aid) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(c);
				Store.User u = st.users.get((Integer) c.get("userId"));
				m.put("userNickName", st.name(u));
				m.put("userPhoto", st.photoUrl(u));
				l.add(0, m);
			}
		return l;
	}
}

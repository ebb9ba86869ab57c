/* Stand-in for the backend's community services (service/retriveSns*.do, service/sns/*): posts and comments in memory, seeded from seed.json. */
package com.velnotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnotra.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velnotra.stubserver.AccountApi.str;
import static com.velnotra.stubserver.Store.list;
import static com.velnotra.stubserver.Store.page;
import static com.velnotra.stubserver.StubServer.fail;
import static com.velnotra.stubserver.StubServer.ok;

public class SnsApi {

	static class Post {
		long snsId;
		int userId, snsTop, snsBest;
		String snsTitle, snsContent, gmtCreated, gmtModified;
		List<String> pics = new ArrayList<String>();
		List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	}

	static class Comment {
		int commentId, parentId, userId, commentStatus = 1;
		long snsId;
		String commentContent, gmtCreated, gmtModified, index;
	}

	public static void register(StubServer s) {
		Store st = s.store;
		List<Post> posts = new ArrayList<Post>();
		List<Comment> comments = new ArrayList<Comment>();
		for (JsonObject o : NewsApi.objects(s.seed, "snsPosts")) {
			Post p = post(st, st.userByMobile(o.get("mobile").getAsString()), o.get("title").getAsString(), o.get("content").getAsString());
			p.snsTop = o.get("top").getAsInt();
			p.snsBest = o.get("best").getAsInt();
			p.gmtCreated = p.gmtModified = o.get("created").getAsString();
			for (JsonElement pic : o.getAsJsonArray("pics"))
				p.pics.add(pic.getAsString());
			List<Comment> own = new ArrayList<Comment>();
			for (JsonElement e : o.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				own.add(comment(st, comments, p, st.userByMobile(c.get("mobile").getAsString()), c.get("content").getAsString(),
						c.has("reply") ? own.get(c.get("reply").getAsInt()) : null, p.gmtCreated));
			}
			posts.add(p);
		}

		s.on("RETRIVE-SNSLIST", r -> {
			List<Post> sorted = new ArrayList<Post>(posts);
			sorted.sort(Comparator.comparingInt((Post p) -> -p.snsTop).thenComparing((Post p) -> p.gmtCreated, Comparator.reverseOrder())
					.thenComparing(p -> -p.snsId));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Post p : page(sorted, r.i("start", 1), 20))
				rows.add(json(st, p, comments));
			return ok(list(rows));
		});
		s.on("RETRIVE-SNSINFO", r -> {
			Post p = find(posts, r.p("sns_id"));
			return p == null ? fail(-1, "该话题不存在") : ok(json(st, p, comments));
		});
		s.on("RETRIVE-SNS-COMMENTS", r -> {
			Post p = find(posts, r.p("sns_id"));
			if (p == null)
				return fail(-1, "该话题不存在");
			List<Comment> top = new ArrayList<Comment>();
			for (Comment c : comments)
				if (c.snsId == p.snsId && c.parentId == 0)
					top.add(c);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Comment t : page(top, r.i("start", 1), 20)) {
				rows.add(json(st, t));
				for (Comment c : comments)
					if (c.parentId == t.commentId)
						rows.add(json(st, c));
			}
			return ok(list(rows));
		});
		s.on("INSERT-SNS-COMMENT", st.auth((r, u) -> {
			Post p = find(posts, r.p("sns_id"));
			String content = str(r.p("comment_content")).trim();
			if (p == null)
				return fail(-1, "该话题不存在");
			if (content.isEmpty())
				return fail(-1, "评论内容不能为空");
			Comment parent = null;
			if (!str(r.p("comment_parent_id")).isBlank()) {
				for (Comment c : comments)
					if (c.snsId == p.snsId && String.valueOf(c.commentId).equals(r.p("comment_parent_id").trim()))
						parent = c;
				if (parent == null)
					return fail(-1, "回复的评论不存在");
			}
			p.gmtModified = Store.now();
			return ok(json(st, comment(st, comments, p, u, content, parent, p.gmtModified)));
		}));
		s.on("INSERT-SNS", st.auth((r, u) -> {
			String title = str(r.p("sns_title")).trim(), content = str(r.p("sns_content")).trim();
			if (title.isEmpty() && content.isEmpty())
				return fail(-1, "请输入内容");
			List<String> encoded = new ArrayList<String>(r.all("sns_pic"));
			encoded.addAll(r.all("sns_pic[]"));
			if (encoded.size() == 1 && encoded.get(0).trim().startsWith("[")) {
				JsonArray a = JsonParser.parseString(encoded.remove(0)).getAsJsonArray();
				for (JsonElement e : a)
					encoded.add(e.getAsString());
			}
			Post p = post(st, u, title, content);
			p.gmtCreated = p.gmtModified = Store.now();
			for (String pic : encoded)
				if (!pic.isBlank())
					p.pics.add(st.saveFile(Base64.getMimeDecoder().decode(pic), "upload/sns/" + p.snsId + "-" + p.pics.size() + ".jpg"));
			if (!str(r.p("sns_report")).isBlank())
				for (JsonElement e : JsonParser.parseString(r.p("sns_report")).getAsJsonArray()) {
					JsonObject item = e.getAsJsonObject();
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("reportTitle", text(item, "iname"));
					m.put("reportResult", text(item, "iresult") + text(item, "iunit"));
					p.reports.add(m);
				}
			posts.add(p);
			return ok(null);
		}));
	}

	private static Post post(Store st, User u, String title, String content) {
		Post p = new Post();
		p.snsId = st.nextId();
		p.userId = u.userId;
		p.snsTitle = title;
		p.snsContent = content;
		return p;
	}

	/** Adds a comment; a reply hangs off the top-level comment of the one replied to, and gets that floor's label. */
	private static Comment comment(Store st, List<Comment> comments, Post p, User u, String content, Comment parent, String time) {
		Comment c = new Comment();
		c.commentId = st.nextId();
		c.snsId = p.snsId;
		c.userId = u.userId;
		c.commentContent = content;
		c.gmtCreated = c.gmtModified = time;
		if (parent != null)
			c.parentId = parent.parentId == 0 ? parent.commentId : parent.parentId;
		int n = 1;
		for (Comment o : comments)
			if (o.snsId == p.snsId && o.parentId == c.parentId)
				n++;
		c.index = parent == null ? n + "楼" : byId(comments, c.parentId).index + "-" + n;
		comments.add(c);
		return c;
	}

	private static Comment byId(List<Comment> comments, int id) {
		for (Comment c : comments)
			if (c.commentId == id)
				return c;
		return null;
	}

	private static Post find(List<Post> posts, String snsId) {
		for (Post p : posts)
			if (String.valueOf(p.snsId).equals(str(snsId).trim()))
				return p;
		return null;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject json(Store st, Post p, List<Comment> comments) {
		JsonObject o = st.server.gson.toJsonTree(p).getAsJsonObject();
		JsonArray pics = new JsonArray();
		for (String pic : p.pics) {
			JsonObject img = new JsonObject();
			img.addProperty("imgUrl", st.image(pic));
			pics.add(img);
		}
		o.add("pics", pics);
		o.addProperty("snsPicNum", p.pics.size());
		o.addProperty("snsReportNum", p.reports.size());
		o.addProperty("snsCommentNum", comments.stream().filter(c -> c.snsId == p.snsId).count());
		author(st, o, p.userId);
		return o;
	}

	private static JsonObject json(Store st, Comment c) {
		JsonObject o = st.server.gson.toJsonTree(c).getAsJsonObject();
		author(st, o, c.userId);
		return o;
	}

	private static void author(Store st, JsonObject o, int userId) {
		User u = st.users.get(userId);
		o.addProperty("userNickName", st.name(u));
		o.addProperty("userPhoto", st.photoUrl(u));
	}
}

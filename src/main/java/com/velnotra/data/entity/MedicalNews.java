/*
 * Models one news item, and the same class is reused for articles, channels and subjects. Every
 * parser reads the same seven keys through build, so keys that an endpoint omits come back as ""
 * (or as id 0). buildNewsList handles the {"list":[...]} shape, and buildNewsDetail handles a
 * single bare object.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯：文章、频道和专题共用此类。作为 Extra 传递，也以 Gson 存入 prefs（订阅、收藏）。
 */
public class MedicalNews implements Serializable {
	private static final long serialVersionUID = 3120864725519072431L;

	/** 频道是否已订阅 */
	public boolean checked;
	private int id;
	private String title;
	private String summary;
	private String content;
	private String updateTime;
	private String iconUrl;
	private String keywords;

	/** {"list":[{"id","title","summary","iconUrl","updateTime","keywords"}]}，解析失败返回 null */
	public static List<MedicalNews> buildNewsList(String json) {
		List<MedicalNews> result = null;
		try {
			// Any parse error, even in one element, yields null instead of a partial list.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("list");
			result = new ArrayList<MedicalNews>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				result.add(build(jsonArr.getJSONObject(i)));
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/** 单篇文章对象（含 content） */
	public static MedicalNews buildNewsDetail(String json) {
		MedicalNews news = null;
		try {
			// The detail JSON is the article object itself, not wrapped in "list". Invalid JSON
			// returns null.
			news = build(new JSONObject(json));
		} catch (Exception e) {
			news = null;
		}
		return news;
	}

	/** 频道列表 {"list":[{"id","title","keywords"}]} */
	public static List<MedicalNews> buildChannels(String json) {
		// This uses the same parser as articles, so keys absent from channel JSON, such as summary
		// or iconUrl, read as "".
		return buildNewsList(json);
	}

	/** 专题列表 {"list":[{"id","title","summary","updateTime"}]} */
	public static List<MedicalNews> buildSubjectList(String json) {
		return buildNewsList(json);
	}

	private static MedicalNews build(JSONObject obj) {
		MedicalNews news = new MedicalNews();
		// optInt gives 0 for a missing id.
		news.id = obj.optInt("id");
		news.title = obj.optString("title");
		news.summary = obj.optString("summary");
		news.content = obj.optString("content");
		news.updateTime = obj.optString("updateTime");
		news.iconUrl = obj.optString("iconUrl");
		news.keywords = obj.optString("keywords");
		return news;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Apart from the public checked flag, iconUrl is the only field that can change after parsing.
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getKeywords() {
		return keywords;
	}
}

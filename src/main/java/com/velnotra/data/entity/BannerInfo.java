/*
 * Turns a JSON object that holds a "list" array into banner entries with a title, picture and
 * article URL.
 */
package com.velnotra.data.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区顶部的推广图。
 */
public class BannerInfo {
	private String title;
	private String picture;
	private String articleUrl;

	/** {"list":[{"title","picture","articleUrl"}]}，解析失败返回 null */
	public static List<BannerInfo> buildBannerList(String json) {
		List<BannerInfo> result = null;
		try {
			// A missing "list" or a non-object element throws, and the catch then turns the whole
			// result into null rather than a partial list.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("list");
			result = new ArrayList<BannerInfo>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				BannerInfo info = new BannerInfo();
				// optString gives "" for absent keys, so parsed fields are never null.
				info.title = obj.optString("title");
				info.picture = obj.optString("picture");
				info.articleUrl = obj.optString("articleUrl");
				result.add(info);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getArticleUrl() {
		return articleUrl;
	}
}

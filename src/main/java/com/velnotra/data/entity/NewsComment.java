/*
 * Parses a "list" array of comments into a nickname, comment text, creation time and avatar for
 * each entry.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯评论，键与社区评论相同。
 */
public class NewsComment implements Serializable {
	private static final long serialVersionUID = -2783901466104521738L;

	private String nickName;
	private String commentContent;
	private String dateTime;
	private String avater;

	/** {"list":[{"commentContent","userNickName","userPhoto","gmtCreated"}]}，解析失败返回 null */
	public static List<NewsComment> buildNewsComments(String json) {
		List<NewsComment> result = null;
		try {
			// A missing "list" or a malformed element returns null for the whole call.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("list");
			result = new ArrayList<NewsComment>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				NewsComment comment = new NewsComment();
				// Field names and JSON keys differ here: userNickName fills nickName, gmtCreated
				// fills dateTime and userPhoto fills avater. A renamed server key must be changed
				// on these lines.
				comment.nickName = obj.optString("userNickName");
				comment.commentContent = obj.optString("commentContent");
				comment.dateTime = obj.optString("gmtCreated");
				comment.avater = obj.optString("userPhoto");
				result.add(comment);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getAvater() {
		return avater;
	}
}

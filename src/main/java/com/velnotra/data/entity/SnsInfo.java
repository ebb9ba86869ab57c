/*
 * Holds one social post and its author, and parses a page of posts from a JSON response.
 * buildSnsList reads the "list" array and copies each entry's scalar fields into a new SnsInfo.
 * pics and reports are never filled by it and stay null unless set through their setters. Any
 * parse failure discards the whole page and returns null rather than a partial list.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsInfo implements Serializable {
	private static final long serialVersionUID = 4653301111506532040L;
	private long snsId; // 动态id
	private int userId; // 用户id
	private String snsTitle; // 动态标题(标签)
	private String snsContent; // 动态内容
	private int snsPicNum; // 图片数量
	private int snsReportNum; // 检验单数量
	private int snsTop; // 是否最新(1最新)
	private int snsBest; // 是否精华(1精华)
	private String gmtCreated; // 创建时间
	private String gmtModified; // 修改时间
	private int snsCommentNum; // 评论数
	private String userNickName; // 用户昵称
	private String userPhoto; // 用户头像

	/**
	 * Filled only through setPics and setReports; snsPicNum and snsReportNum are counts read from
	 * the response and are not kept in step with these lists.
	 */
	private List<CombItem> pics;
	private List<CombItem> reports;

	/**
	 * Every field uses an opt read, so a missing key gives an empty string for text and 0 for
	 * numbers instead of failing. Only unparsable content, a missing or non-array "list", or a
	 * list element that is not an object (optJSONObject returns null and the next read throws)
	 * makes the method return null. An empty list returns an empty, non-null list.
	 */
	public static List<SnsInfo> buildSnsList(String content) {
		List<SnsInfo> result = null;
		JSONObject jsonObj = null;
		JSONArray jsonArr = null;
		try {
			jsonObj = new JSONObject(content);
			jsonArr = jsonObj.getJSONArray("list");
			// Presized to the array length, since exactly one SnsInfo is added per element.
			result = new ArrayList<SnsInfo>(jsonArr.length());
			SnsInfo info;
			for (int i = 0; i < jsonArr.length(); i++) {
				info = new SnsInfo();
				// Reuses jsonObj, which held the outer response, now that "list" has been
				// extracted from it.
				jsonObj = jsonArr.optJSONObject(i);
				info.setGmtCreated(jsonObj.optString("gmtCreated"));
				info.setGmtModified(jsonObj.optString("gmtModified"));
				info.setSnsTitle(jsonObj.optString("snsTitle"));
				info.setSnsContent(jsonObj.optString("snsContent"));
				info.setUserPhoto(jsonObj.optString("userPhoto"));
				info.setUserNickName(jsonObj.optString("userNickName"));

				info.setSnsBest(jsonObj.optInt("snsBest"));
				info.setSnsPicNum(jsonObj.optInt("snsPicNum"));
				info.setSnsReportNum(jsonObj.optInt("snsReportNum"));
				info.setSnsCommentNum(jsonObj.optInt("snsCommentNum"));
				info.setSnsTop(jsonObj.optInt("snsTop"));

				info.setUserId(jsonObj.optInt("userId"));
				// snsId is read as a long, unlike the int userId, so ids above Integer.MAX_VALUE
				// are kept intact.
				info.setSnsId(jsonObj.optLong("snsId"));
				result.add(info);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public long getSnsId() {
		return snsId;
	}

	public void setSnsId(long snsId) {
		this.snsId = snsId;
	}

	public String getGmtCreated() {
		return gmtCreated;
	}

	public void setGmtCreated(String gmtCreated) {
		this.gmtCreated = gmtCreated;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public int getSnsBest() {
		return snsBest;
	}

	public void setSnsBest(int snsBest) {
		this.snsBest = snsBest;
	}

	public int getSnsCommentNum() {
		return snsCommentNum;
	}

	public void setSnsCommentNum(int snsCommentNum) {
		this.snsCommentNum = snsCommentNum;
	}

	public int getSnsPicNum() {
		return snsPicNum;
	}

	public void setSnsPicNum(int snsPicNum) {
		this.snsPicNum = snsPicNum;
	}

	public int getSnsReportNum() {
		return snsReportNum;
	}

	public void setSnsReportNum(int snsReportNum) {
		this.snsReportNum = snsReportNum;
	}

	public String getSnsTitle() {
		return snsTitle;
	}

	public void setSnsTitle(String snsTitle) {
		this.snsTitle = snsTitle;
	}

	public int getSnsTop() {
		return snsTop;
	}

	public void setSnsTop(int snsTop) {
		this.snsTop = snsTop;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public List<CombItem> getPics() {
		return pics;
	}

	public void setPics(List<CombItem> pics) {
		this.pics = pics;
	}

	public List<CombItem> getReports() {
		return reports;
	}

	public void setReports(List<CombItem> reports) {
		this.reports = reports;
	}

	public String getSnsContent() {
		return snsContent;
	}

	public void setSnsContent(String snsContent) {
		this.snsContent = snsContent;
	}

}

/*
 * Comment model built from JSON with org.json, holding one comment and, for top-level comments, a
 * list of direct replies. buildCommentList reads the "list" array in order. Entries with parentId
 * 0 become top-level items, and the others are appended to the replies of the top-level item whose
 * commentId equals their parentId. buildComment parses a single object without linking it to
 * anything. Missing fields take the optX defaults of empty string or 0, and any exception makes
 * either builder return null.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComentInfo implements Serializable{

    private String commentContent;
    private int commentId;
    private int commentStatus;
    private String gmtCreated;
    private String gmtModified;
    //父评论
    private int parentId;
    //pk id 或者 sns id
    private long snsId;
    //评论人Id
    private int userId;
    //楼索引
    private String index;

    private String userNickName;
    private String userPhoto;
    /**
     * 二级回复列表层次的回复信息
     */
    private List<ComentInfo> replyInfos;

    private static final long serialVersionUID = 155918620246353586L;

    public static List<ComentInfo> buildCommentList(String jsonString, int total) {

        List<ComentInfo> comentInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            // Sized for every element, but replies are not added to this list, so its final size
            // is the number of top-level comments.
            comentInfos = new ArrayList<ComentInfo>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                ComentInfo info = new ComentInfo();
                // optJSONObject gives null for a non-object element. The next optString call then
                // throws, and the whole result becomes null.
                JSONObject data = jsonArray.optJSONObject(i);
                info.setCommentContent(data.optString("commentContent"));
                info.setCommentId(data.optInt("commentId"));
                info.setIndex(data.optString("index"));
                info.setCommentStatus(data.optInt("commentStatus"));
                info.setGmtCreated(data.optString("gmtCreated"));
                info.setGmtModified(data.optString("gmtModified"));
                info.setParentId(data.optInt("parentId"));
                info.setSnsId(data.optLong("snsId"));
                info.setUserId(data.optInt("userId"));
                info.setUserNickName(data.optString("userNickName"));
                info.setUserPhoto(data.optString("userPhoto"));

                // The parent is searched only among top-level comments already added, so order and
                // depth matter. For [{commentId 5, parentId 0}, {commentId 7, parentId 5},
                // {commentId 9, parentId 7}], the result is comment 5 with reply 7, and 9 is
                // dropped because 7 is not top level. A reply listed before its parent is dropped
                // the same way.
                if (info.getParentId() == 0) {
                    comentInfos.add(info);
                } else {
                    ComentInfo parent = getParentComment(info.getParentId(), comentInfos);
                    if (parent != null) {
                        parent.setReplyInfos(info);
                    }
                }
            }

        } catch (Exception e) {
            // A failure discards the items already built instead of returning them.
            comentInfos = null;
        }
        return comentInfos;
    }

    public static ComentInfo buildComment(String jsonString) {
        ComentInfo comentInfo = null;
        try {
            // Uses the same field mapping as the list builder, but parentId is only stored and no
            // replies are attached.
            JSONObject data = new JSONObject(jsonString);
            comentInfo = new ComentInfo();
            comentInfo.setCommentContent(data.optString("commentContent"));
            comentInfo.setCommentId(data.optInt("commentId"));
            comentInfo.setIndex(data.optString("index"));
            comentInfo.setCommentStatus(data.optInt("commentStatus"));
            comentInfo.setGmtCreated(data.optString("gmtCreated"));
            comentInfo.setGmtModified(data.optString("gmtModified"));
            comentInfo.setParentId(data.optInt("parentId"));
            comentInfo.setSnsId(data.optLong("snsId"));
            comentInfo.setUserId(data.optInt("userId"));
            comentInfo.setUserNickName(data.optString("userNickName"));
            comentInfo.setUserPhoto(data.optString("userPhoto"));

        } catch (Exception e) {
            comentInfo = null;
        }
        return comentInfo;
    }

    /**
     * 找到父级评论
     */
    private static ComentInfo getParentComment(int parentId, List<ComentInfo> comentInfos) {
        // Scans in list order, so if ids repeat the first matching commentId wins. A null result
        // means the reply is skipped.
        if (comentInfos.isEmpty()) {
            return null;
        } else {
            Iterator<ComentInfo> iterator = comentInfos.iterator();
            while (iterator.hasNext()) {
                ComentInfo info = iterator.next();
                if (info.getCommentId() == parentId) {
                    return info;
                }
            }
            return null;
        }
    }


    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }


    public long getSnsId() {
        return snsId;
    }

    public void setSnsId(long snsId) {
        this.snsId = snsId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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

    public List<ComentInfo> getReplyInfos() {
        return replyInfos;
    }

    public void setReplyInfos(ComentInfo reply) {
        // Appends one reply, creating the list on first use.
        if (replyInfos == null) {
            replyInfos = new ArrayList<ComentInfo>();
        }
        replyInfos.add(reply);
    }

    public void setReplyInfos(List<ComentInfo> replys) {
        // Replaces the whole list, null included, instead of appending.
        this.replyInfos = replys;
    }

    @Override
    public String toString() {
        // Replies are printed through their own toString, nested; index is not printed.
        return "ComentInfo{" +
                "commentContent='" + commentContent + '\'' +
                ", commentId=" + commentId +
                ", commentStatus=" + commentStatus +
                ", gmtCreated='" + gmtCreated + '\'' +
                ", gmtModified='" + gmtModified + '\'' +
                ", parentId=" + parentId +
                ", snsId=" + snsId +
                ", userId=" + userId +
                ", userNickName='" + userNickName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", replyInfos=" + replyInfos +
                '}';
    }
}

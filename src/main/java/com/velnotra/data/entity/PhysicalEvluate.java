/*
 * Holds a constitution and risk evaluation result: a title plus a list of Physical entries, each
 * with a title and a suggestion. Two static builders parse it with org.json. One reads the title
 * and "suggestions" from the root of the reply, the other reads them from a nested "content"
 * object, and both append each suggestion through setPhysicalList. PhysiQuestion is a separate
 * inner holder for one question's id, type, text and single-choice state, and nothing here fills
 * it.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhysicalEvluate implements Serializable {


    private static final long serialVersionUID = 9131937253041649427L;

    public PhysicalEvluate(String title, String tItemVal) {
        this.title = title;
        this.tItemVal = tItemVal;
    }

    public PhysicalEvluate() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String gettItemVal() {
        return tItemVal;
    }

    public void settItemVal(String tItemVal) {
        this.tItemVal = tItemVal;
    }

    /**
     * Set only by the two-argument constructor or its setter; neither builder reads it from JSON.
     */
    private String tItemVal;
    private String title;
    /**
     * Package-private and null until the first suggestion is appended, so a reply with an empty
     * "suggestions" array yields a result whose getPhysicalList returns null.
     */
    List<Physical> physicalList;


    /**
     * Reads the title and "suggestions" from the root object. If "suggestions" is missing,
     * optJSONArray returns null and the length call throws; the catch prints the trace and returns
     * null, discarding the title already read. A suggestion that is not an object fails the same
     * way.
     */
    public static PhysicalEvluate getPhysicalEvluateBuild(String json) {
        PhysicalEvluate physicalEvluate = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            physicalEvluate = new PhysicalEvluate();
            physicalEvluate.setTitle(jsonObject.optString("title"));

            JSONObject jsonParent = new JSONObject(json);
            JSONArray jsonArr = jsonParent.optJSONArray("suggestions");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                Physical physical = physicalEvluate.new Physical();
                physical.setTitle(jsonObj.optString("title"));
                physical.setSuggestion(jsonObj.optString("suggestion"));
                physicalEvluate.setPhysicalList(physical);
            }
        } catch (Exception e) {
            physicalEvluate = null;
            e.printStackTrace();
        }

        return physicalEvluate;
    }

    /**
     * Same steps as getPhysicalEvluateBuild, one level down under "content"; a missing "content"
     * object makes optJSONObject return null, the next read throws and the method returns null.
     */
    public static PhysicalEvluate getPhysicalEvluateBuildContent(String json) {
        PhysicalEvluate physicalEvluate = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            physicalEvluate = new PhysicalEvluate();
            physicalEvluate.setTitle(jsonObject.optJSONObject("content").optString("title"));

            JSONObject jsonParent = new JSONObject(json);
            JSONArray jsonArr = jsonParent.optJSONObject("content").optJSONArray("suggestions");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                Physical physical = physicalEvluate.new Physical();
                physical.setTitle(jsonObj.optString("title"));
                physical.setSuggestion(jsonObj.optString("suggestion"));
                physicalEvluate.setPhysicalList(physical);
            }
        } catch (Exception e) {
            physicalEvluate = null;
            e.printStackTrace();
        }

        return physicalEvluate;
    }

    public List<Physical> getPhysicalList() {
        return physicalList;
    }

    /**
     * Appends rather than replaces, creating the list on first use.
     */
    public void setPhysicalList(Physical physical) {
        if (this.physicalList == null) {
            this.physicalList = new ArrayList<>();
        }
        this.physicalList.add(physical);
    }

    //服务端:体质及风险评估结果项
    public class Physical implements Serializable {
        private static final long serialVersionUID = 7389019548355983960L;
        private String title;//评估结果标题:体质及风险评估结果
        private String suggestion;// 咨询建议

        public Physical() {

        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(String suggestion) {
            this.suggestion = suggestion;
        }
    }

    //体质及风险评估问题项
    public class PhysiQuestion implements Serializable {

        public PhysiQuestion() {

        }

        private static final long serialVersionUID = -7524692353214589258L;
        private int qid;
        private String pType;//存储提问:判断单选还是多选,默认单选
        private String pQuest;//存储问题
        private int selectItem;//当问题是单选时:用 0和1 表示选中和未被选中状态

        public String getpQuest() {
            return pQuest;
        }

        public void setpQuest(String pQuest) {
            this.pQuest = pQuest;
        }

        public String getpType() {
            return pType;
        }

        public void setpType(String pType) {
            this.pType = pType;
        }

        public int getQid() {
            return qid;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public int getSelectItem() {
            return selectItem;
        }

        /**
         * Despite its name, stores the int into selectItem; by the field's note, 0 and 1 stand for
         * the two single-choice states.
         */
        public void setIsSelected(int selectItem) {
            this.selectItem = selectItem;
        }


    }
}

/*
 * Holds one evaluation result and builds it from a response whose content field is a JSON array
 * encoded as text. buildIHDEvluate parses twice: first the outer object, then that text as an
 * array. It keeps only the first element, and any failure yields null.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:评测的实体类.
 */
public class IHDEvluateEntity implements Serializable {

    /**
     * Filled from the JSON key score, despite the field's spelling.
     */
    private int scrore;
    private String category;//分类
    private String summary;//摘要
    private String desc;//描述

    public int getScrore() {
        return scrore;
    }

    public void setScrore(int scrore) {
        this.scrore = scrore;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static IHDEvluateEntity buildIHDEvluate(String json) {
        IHDEvluateEntity entity = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            String contentJson = jsonObj.getString("content");
            // An empty array makes get(0) throw, and a first element that is not an object fails
            // the cast; both cases end in null.
            JSONArray jsonArray = new JSONArray(contentJson);
            JSONObject content = (JSONObject) jsonArray.get(0);
            if (content != null){
                entity = new IHDEvluateEntity();
                // All four keys are read with get methods, so a single missing key throws and the
                // result is null.
                entity.setCategory(content.getString("category"));
                entity.setDesc(content.getString("desc"));
                entity.setScrore(content.getInt("score"));
                entity.setSummary(content.getString("summary"));
            }

        }catch (Exception e){
            entity = null;
        }
        return entity;
    }
}

/*
 * Models an examination combo with a code, name, introduction and price, parsed in bulk from a
 * "list" array. checked is UI selection state and is never read from JSON.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检套餐。
 */
public class MedicalCombo implements Serializable {
	private static final long serialVersionUID = 2291406803575190164L;

	/** 列表中是否选中 */
	public boolean checked;
	private String code;
	private String name;
	private String introduce;
	private double price;

	/** {"list":[{"code","name","introduce","price"}]}，解析失败返回 null */
	public static List<MedicalCombo> buildArray(String json) {
		List<MedicalCombo> result = null;
		try {
			// A missing "list", or any bad element, makes the whole result null.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("list");
			result = new ArrayList<MedicalCombo>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				MedicalCombo combo = new MedicalCombo();
				combo.setCode(obj.optString("code"));
				combo.name = obj.optString("name");
				combo.introduce = obj.optString("introduce");
				// The explicit 0 fallback makes a missing or non-numeric price read as 0.0 instead
				// of NaN.
				combo.price = obj.optDouble("price", 0);
				result.add(combo);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public double getPrice() {
		return price;
	}
}

/*
 * Models an examination item with an id, code, name, introduction and price. The String overload
 * pulls out the "list" array and hands it to the JSONArray overload, which builds the entries.
 * checked and deletable are UI state set by callers, not by parsing.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检项目（套餐内项目或加项）。
 */
public class MedicalPackage implements Serializable {
	private static final long serialVersionUID = 8045317729634582206L;

	/** 加项页是否选中 */
	public boolean checked;
	/** 是否显示删除按钮 */
	public boolean deletable;
	private int id;
	private String code;
	private String name;
	private String introduce;
	private double price;

	/** {"list":[package]}，解析失败返回 null */
	public static List<MedicalPackage> buildArray(String json) {
		List<MedicalPackage> result = null;
		try {
			// Invalid JSON or a missing "list" throws here and returns null. The inner overload
			// already returns null on its own failures.
			result = buildArray(new JSONObject(json).getJSONArray("list"));
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/** [{"id","code","name","introduce","price"}]；jsonArr 为 null 或解析失败时返回 null */
	public static List<MedicalPackage> buildArray(JSONArray jsonArr) {
		List<MedicalPackage> result = null;
		try {
			// A null jsonArr throws NullPointerException on length(), and the broad catch turns
			// that into null.
			result = new ArrayList<MedicalPackage>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				MedicalPackage pkg = new MedicalPackage();
				pkg.id = obj.optInt("id");
				pkg.code = obj.optString("code");
				pkg.name = obj.optString("name");
				pkg.introduce = obj.optString("introduce");
				// A missing price falls back to 0.0, not NaN.
				pkg.price = obj.optDouble("price", 0);
				result.add(pkg);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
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

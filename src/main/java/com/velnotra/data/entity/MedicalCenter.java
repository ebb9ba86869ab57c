/*
 * Models a medical examination center parsed from JSON, plus two UI-only fields, checked and
 * distance, that parsing never sets. buildArray reads the "list" array and passes each element to
 * buildFromJson, which maps the JSON keys onto fields.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检中心。列表和订单读 name，报告页读 title。
 */
public class MedicalCenter implements Serializable {
	private static final long serialVersionUID = -4416873929126205317L;

	/** 列表中是否选中 */
	public boolean checked;
	/** 与当前位置的距离（米） */
	public int distance;
	private int id;
	private String code;
	private String name;
	private String title;
	private String address;
	private String zip;
	private double longitude;
	private double latitude;
	private int ptId;
	private String city;

	/** {"list":[center]}，解析失败返回 null */
	public static List<MedicalCenter> buildArray(String json) {
		List<MedicalCenter> result = null;
		try {
			// Any failure, including one malformed element, discards the whole list and returns
			// null.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("list");
			result = new ArrayList<MedicalCenter>(jsonArr.length());
			for (int i = 0; i < jsonArr.length(); i++) {
				result.add(buildFromJson(jsonArr.getJSONObject(i)));
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/** {"id","code","name","title","address","zip","lon","lat","ptId","city"}；obj 为 null 时返回 null */
	public static MedicalCenter buildFromJson(JSONObject obj) {
		if (obj == null) {
			return null;
		}
		MedicalCenter center = new MedicalCenter();
		// optInt gives 0 for a missing or non-numeric id, and optString gives "" for missing text
		// keys.
		center.setId(obj.optInt("id"));
		center.setCode(obj.optString("code"));
		// name has no setter, so it is assigned directly.
		center.name = obj.optString("name");
		center.setTitle(obj.optString("title"));
		center.setAddress(obj.optString("address"));
		center.setZip(obj.optString("zip"));
		// The JSON keys are "lon" and "lat". optDouble without a fallback returns NaN when a key
		// is missing, so a missing coordinate arrives as NaN, not 0.
		center.setLongitude(obj.optDouble("lon"));
		center.setLatitude(obj.optDouble("lat"));
		center.setPtId(obj.optInt("ptId"));
		center.setCity(obj.optString("city"));
		return center;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setPtId(int ptId) {
		this.ptId = ptId;
	}

	public void setCity(String city) {
		this.city = city;
	}
}

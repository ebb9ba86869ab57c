/*
 * Represents one medical-examination order and builds it from server JSON, either alone or as a
 * list. buildReserveRecords walks the list array and hands each element to
 * buildRecord(JSONObject). That method maps the keys onto the record, a new UserInfo, a new
 * MedicalCombo and the center built by MedicalCenter.buildFromJson. The JSONObject overload has no
 * try block, so its exceptions reach the caller; the String overload and buildReserveRecords catch
 * them and return null. The parsers never set the public deletable and checked flags, which start
 * out false.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalRecord implements Serializable {
	private static final long serialVersionUID = -7265932196036597736L;

	public static final int RESERVE_TYPE_PERSON = 1;
	public static final int RESERVE_TYPE_COMPANY = 2;
	/** 订单状态 */
	public static final int ORDER_STATUS_CREATING = 0;
	/**
	 * The values jump from 5 to 20 and 30, so status codes are not a dense range and cannot serve
	 * as array indexes.
	 */
	public static final int ORDER_STATUS_CREATED = 1;
	public static final int ORDER_STATUS_APPPAID = 2;
	public static final int ORDER_STATUS_SERVERPAID = 3;
	public static final int ORDER_STATUS_PUSHED = 4;
	public static final int ORDER_STATUS_INVOICED  = 5;
	public static final int ORDER_STATUS_REFUNDING = 20;
	public static final int ORDER_STATUS_REFUNDED = 30;
	
	/** 体检记录页的编辑功能 */
	public boolean deletable;
	/** 体检记录页的编辑功能 */
	public boolean checked;
	/** 院检编号 */
	private String examineNo;
	private double totalPrice;
	private int type;
	private UserInfo userInfo;
	private MedicalCenter medicalCenter;
	private MedicalCombo medicalCombo;
	private List<MedicalPackage> comboPackages;
	private List<MedicalPackage> extraPackages;
	private long orderId;
	private String reserveDate;
	/**
	 * Set from the JSON hasReceipt integer and true only when that integer equals HAS_INVOICE_YES.
	 */
	private boolean hasInvoice;
	public static final int HAS_INVOICE_NO = 0;
	public static final int HAS_INVOICE_YES = 1;
	public static final int INVOICE_COMPANY = 1;
	public static final int INVOICE_PERSON = 2;
	/**
	 * Filled from the payStatus key, not from a key named orderStatus.
	 */
	private int orderStatus;
	private String city;
	
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public String getExamineNo() {
		return examineNo;
	}
	public void setExamineNo(String examineNo) {
		this.examineNo = examineNo;
	}
	
	public MedicalCenter getMedicalCenter() {
		return medicalCenter;
	}
	public void setMedicalCenter(MedicalCenter medicalCenter) {
		this.medicalCenter = medicalCenter;
	}
	
	public MedicalCombo getMedicalCombo() {
		return medicalCombo;
	}
	public void setMedicalCombo(MedicalCombo medicalCombo) {
		this.medicalCombo = medicalCombo;
	}
	public List<MedicalPackage> getComboPackages() {
		return comboPackages;
	}
	public void setComboPackages(List<MedicalPackage> comboPackages) {
		this.comboPackages = comboPackages;
	}
	public List<MedicalPackage> getExtraPackages() {
		return extraPackages;
	}
	public void setExtraPackages(List<MedicalPackage> extraPackages) {
		this.extraPackages = extraPackages;
	}
	
	public String getReserveDate() {
		return reserveDate;
	}
	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	/**
	 * 是否已开票
	 */
	public boolean hasInvoice() {
		return hasInvoice;
	}
	public void setHasInvoice(boolean hasInvoice) {
		this.hasInvoice = hasInvoice;
	}
	
	/**
	 * 返回统一的订单支付信息json串
	 * @param json
	 */
	public static String getAlipayOrderInfo(String json) {
		String orderInfo = null;
		try {
			JSONObject obj = new JSONObject(json);
			// Returns the orderInfo text as is. The result is null only when the input fails to
			// parse; a missing key gives optString's default instead.
			orderInfo = obj.optString("orderInfo");
		} catch(Exception e){
			// parse error
		}
		return orderInfo;
	}
	
	/**
	 * 根据json构建主检/单检记录列表
	 */
	public static List<MedicalRecord> buildReserveRecords(String json){
		List<MedicalRecord> list = null;
		try {
			JSONObject obj = new JSONObject(json);
			// optJSONArray returns null when list is missing, so the length call below throws and
			// the method returns null rather than an empty list.
			JSONArray jsonArr = obj.optJSONArray("list");
			// Sized to the array length so that adding every element needs no growth.
			list = new ArrayList<MedicalRecord>(jsonArr.length());
			JSONObject jsonObj = null;
			for(int i=0;i<jsonArr.length();i++){
				// A non-object element gives null here, which makes buildRecord throw and discards
				// the whole list.
				jsonObj = jsonArr.optJSONObject(i);
				list.add(buildRecord(jsonObj));
			}
		} catch(Exception e){
			// parse error
			list = null;
		}
		return list;
	}
	
	
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * 根据json构建体检记录
	 * @param json
	 */
	public static MedicalRecord buildRecord(String json){
		MedicalRecord record = null;
		try {
			JSONObject obj = new JSONObject(json);
			// If the text fails to parse or the mapping throws, record is still null when it is
			// returned.
			record = buildRecord(obj);
		} catch(Exception e){
			// parse error
		}
		return record;
	}
	
	/**
	 * 根据json构建体检记录
	 * @param jsonObj
	 */
	public static MedicalRecord buildRecord(JSONObject jsonObj){
		// Each key read directly here uses an opt method, so a missing key leaves a default rather
		// than throwing; a null jsonObj, however, throws at the first call.
		MedicalRecord record = new MedicalRecord();
		record.setOrderId(jsonObj.optLong("orderId"));
		record.setOrderStatus(jsonObj.optInt("payStatus"));
		// For example, hasReceipt 1 gives true, while 0, 2 or a missing key give false.
		record.setHasInvoice(jsonObj.optInt("hasReceipt") == HAS_INVOICE_YES);
		UserInfo user = new UserInfo();
		user.setRealname(jsonObj.optString("name"));
		user.setIdCard(jsonObj.optString("idcard"));
		user.setCompanyCode(jsonObj.optString("dwdm"));
		user.setEmployeeCode(jsonObj.optString("cid"));
		record.setUserInfo(user);
		// When pec is missing, centerObj is null and is passed on unchanged.
		JSONObject centerObj = jsonObj.optJSONObject("pec");
		MedicalCenter center = MedicalCenter.buildFromJson(centerObj);
		record.setMedicalCenter(center);
		// Only the combo code is set here; the combo's other fields are left unset.
		MedicalCombo combo = new MedicalCombo();
		combo.setCode(jsonObj.optString("comboCode"));
		record.setMedicalCombo(combo);
		record.setComboPackages(MedicalPackage.buildArray(jsonObj.optJSONArray("itemGroups")));
		// yysj is stored as raw text, with no date parsing.
		record.setReserveDate(jsonObj.optString("yysj"));
		// A missing price becomes NaN, because optDouble without a default returns NaN.
		record.setTotalPrice(jsonObj.optDouble("price"));
		record.setType(jsonObj.optInt("type"));
		return record;
	}
}

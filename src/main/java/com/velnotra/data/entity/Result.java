/*
 * Carries one server reply's status, code, message and raw data text, plus local status codes for
 * failures on the client side. buildFromJson parses a reply into it and never returns null.
 */
package com.velnotra.data.entity;

import com.velnotra.util.CommUtil;

import org.json.JSONObject;

public class Result {

	public static final int STATUS_NULL = 0;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_NO_NETWORK = -10000;// 无网络
	public static final int STATUS_ERROR = -10001; // json格式错误
	public static final int STATUS_SERVER_ERROR = -10002;
	public static final int STATUS_NOT_LOGIN = -17;//未登录
	private String code;
	private int status;
	private String msg;
	private String data;

	public Result() {
	}

	/**
	 * Picks a user-facing message for the no-network, server-error and JSON-error codes; any other
	 * status leaves msg null.
	 */
	public Result(int status) {
		this.status = status;

		if (status == STATUS_NO_NETWORK) {
			msg = "网络不给力！";
		} else if (status == STATUS_SERVER_ERROR) {
			msg = "未知错误，请重试！";
		} else if (status == STATUS_ERROR) {
			msg = "未知错误，请重试！";
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Result{"
				+ "code='" + code + '\''
				+ ", status=" + status
				+ ", msg='" + msg + '\''
				+ ", data='" + data + '\''
				+ '}';
	}


	/**
	 * A parse failure becomes STATUS_ERROR with a format message instead of an exception. A
	 * missing status reads as 0, which equals STATUS_NULL.
	 */
	public static Result buildFromJson(String json) {
		Result result = new Result();
		try {
			JSONObject jsonObj = new JSONObject(json);

			result.setCode(jsonObj.optString("code"));
			// data keeps any JSON value as text, so a nested object or array stays JSON text for a
			// second parse; a missing key leaves data null, and a JSON null becomes the text
			// "null".
			Object obj = jsonObj.opt("data");
			if (obj != null) {
				result.setData(obj.toString());
			}
			result.setMsg(jsonObj.optString("msg"));
			result.setStatus(jsonObj.optInt("status"));
		} catch (Exception e) {
			CommUtil.logE("Result (buildFromJson) --> ", e.toString());
			result.setStatus(STATUS_ERROR);
			result.setMsg("数据格式错误！");
		}

		return result;
	}
}

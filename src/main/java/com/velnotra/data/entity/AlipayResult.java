/*
 * Parses the payment result string into a status code and a message, and fills a default message
 * from the code when memo is empty.
 */
package com.velnotra.data.entity;

/**
 * 支付宝 SDK 返回的结果串：resultStatus={9000};memo={...};result={...}。
 * 只有 code 为 "9000" 才表示支付成功，其余（含无法解析）都算未支付。
 */
public class AlipayResult {
	private String code;
	private String message;

	public AlipayResult(String rawResult) {
		code = valueOf(rawResult, "resultStatus");
		message = valueOf(rawResult, "memo");
		// Example: "resultStatus={6001};memo={}" gives code "6001" and an empty memo, so the
		// message becomes the user-cancelled text.
		if (message.trim().length() == 0) {
			if ("9000".equals(code)) {
				message = "支付成功";
			} else if ("6001".equals(code)) {
				message = "用户取消支付";
			} else if ("6002".equals(code)) {
				message = "网络连接出错";
			} else {
				message = "支付失败";
			}
		}
	}

	/** 取 key={...} 中的内容，没有则为 "" */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return "";
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		// Skips past "key={" (for resultStatus that is 12 + 2 characters), so the value starts
		// right after the brace and ends at the next "}".
		start += key.length() + 2;
		int end = raw.indexOf("}", start);
		return end < 0 ? "" : raw.substring(start, end);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}

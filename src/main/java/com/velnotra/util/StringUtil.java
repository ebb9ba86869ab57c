/*
 * String checks and conversions: emptiness tests with and without trimming, null-to-empty, MD5
 * hashing, and shape checks for mobile numbers, length ranges and 18-character ID numbers.
 */
package com.velnotra.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

	/** null 或长度为 0（空白字符不算空） */
	public static boolean isBlank(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null 或去掉首尾空白后长度为 0 */
	public static boolean isTrimBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotTrimBlank(String str) {
		return !isTrimBlank(str);
	}

	/** 全部不为空白时才返回 true */
	public static boolean isNotTrimBlanks(String... strs) {
		// Any null or whitespace-only argument fails the check. With no arguments the loop does
		// not run and true is returned.
		for (String str : strs) {
			if (isTrimBlank(str)) {
				return false;
			}
		}
		return true;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** UTF-8 字节的 MD5，32 位小写十六进制 */
	public static String encodeByMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// A BigInteger with signum 1 treats the digest as unsigned, and %032x adds the leading
			// zeros that toString(16) would drop, so the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/** 长度在 [min, max] 之间 */
	public static boolean isLengthBetween(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}

	/** 18 位身份证号：17 位数字加一位数字或 X */
	public static boolean isIdNo(String str) {
		// Only the shape is checked, not the check digit: "110101199001011234" matches.
		return str != null && str.matches("\\d{17}[\\dXx]");
	}
}

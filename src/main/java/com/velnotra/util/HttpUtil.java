/*
 * Sends form-encoded POST requests and turns every outcome into a Result instead of throwing.
 * doPost joins the base URL and path, then writes the body built by encodeParams. A 200 response
 * is read fully through FileUtil.copy and handed to Result.buildFromJson. Connection failures map
 * to STATUS_NO_NETWORK; any other failure or non-200 status maps to STATUS_SERVER_ERROR. The
 * connection is disconnected in finally on every path once it has been opened.
 */
package com.velnotra.util;

import com.velnotra.data.entity.Result;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * 表单 POST，返回 Result，从不抛出异常。
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final int DEFAULT_TIMEOUT = 30 * 1000;

	public static Result doPost(String baseUrl, String path, Map<String, Object> params) {
		return doPost(baseUrl, path, params, DEFAULT_TIMEOUT);
	}

	/**
	 * 200 时解析返回的 JSON；其他状态码为 STATUS_SERVER_ERROR；连接失败、超时为 STATUS_NO_NETWORK。
	 * timeout 单位为毫秒。
	 */
	public static Result doPost(String baseUrl, String path, Map<String, Object> params, int timeout) {
		HttpURLConnection conn = null;
		try {
			// Trailing slashes on the base and leading slashes on the path are stripped, so
			// exactly one slash joins them: base "host/api//" with path "/login" gives
			// "host/api/login".
			String url = baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Closing the output stream completes the request body before the status is read.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(encodeParams(params).getBytes("UTF-8"));
			}
			// getResponseCode sends the request and waits for the status. Only 200 counts as
			// success, so other 2xx codes also become server errors.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Result(Result.STATUS_SERVER_ERROR);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				FileUtil.copy(in, body);
			}
			return Result.buildFromJson(body.toString("UTF-8"));
		} catch (SocketTimeoutException | UnknownHostException | ConnectException e) {
			CommUtil.logE(TAG, e.toString());
			return new Result(Result.STATUS_NO_NETWORK);
		} catch (Throwable e) {
			CommUtil.logE(TAG, e.toString());
			return new Result(Result.STATUS_SERVER_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 数组值按同名键重复；null 值为空串 */
	private static String encodeParams(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			// An Object[] value expands to one pair per element: a value of {1, 2} under key "id"
			// encodes as id=1&id=2. Collections are not expanded and go through String.valueOf.
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[]{value};
			for (Object v : values) {
				// The separator goes before every pair except the first.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		}
		return sb.toString();
	}
}

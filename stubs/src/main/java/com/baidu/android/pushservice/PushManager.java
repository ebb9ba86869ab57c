// Stand-in for Baidu push's PushManager. There is no push service: startWork binds locally with ids made
// on this machine and tells the app by a broadcast, as the real SDK does:
//   Intent action "com.baidu.android.pushservice.action.RECEIVE", package = the app's package,
//   extras method="method_bind", error_msg=0 (int),
//   content={"response_params":{"user_id":"<digits>","channel_id":"<digits>"}} (String).
package com.baidu.android.pushservice;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Random random = new Random();
		String content;
		try {
			JSONObject params = new JSONObject()
					.put("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.put("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
			content = new JSONObject().put("response_params", params).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content);
		context.sendBroadcast(intent);
	}
}

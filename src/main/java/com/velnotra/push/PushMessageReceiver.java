/*
 * Handles push broadcasts, acting only on successful bind results, and stores the returned user
 * and channel ids in InfoFile preferences.
 */
package com.velnotra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.velnotra.data.InfoFile_;
import com.velnotra.util.CommUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 百度推送的消息接收：绑定成功后保存 user_id、channel_id，登录后据此绑定设备 */
public class PushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "PushMessageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other methods, a nonzero error code, or a missing code (read as -1) are all ignored.
		if (!PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))
				|| intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, -1) != 0) {
			return;
		}
		try {
			JSONObject params = new JSONObject(intent.getStringExtra(PushConstants.EXTRA_CONTENT))
					.getJSONObject("response_params");
			// Both values are read before apply, so a missing channel_id throws before apply runs
			// and neither id is stored.
			new InfoFile_(context).edit()
					.bpUserId().put(params.getString("user_id"))
					.bpChannelId().put(params.getString("channel_id"))
					.apply();
		} catch (JSONException e) {
			CommUtil.logE(TAG, "bind content: " + e.getMessage());
		}
	}
}

/*
 * Captures the activity's screen through BitmapUtils and saves it as a JPEG named after the
 * current millisecond time, in the directory that StorageUtil provides.
 */
package com.velnotra.util;

import android.app.Activity;
import android.graphics.Bitmap;

public class ScreenShotUtils {

	/** 截取当前界面并保存为 JPEG，返回文件路径；失败时返回 null */
	public static String shotBitmap(Activity activity) {
		Bitmap bitmap = BitmapUtils.shotActivity(activity);
		String path = StorageUtil.createFilePath(activity, System.currentTimeMillis() + ".jpg");
		// Both the capture and the path must succeed; otherwise nothing is written.
		if (bitmap == null || path == null) {
			return null;
		}
		BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
		return path;
	}
}

/*
 * Builds file paths inside the app-specific external images directory, creating that directory on
 * demand.
 */
package com.velnotra.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

	/**
	 * 返回应用专用图片目录（外部存储 Android/data/包名/files/images）下 fileName 的绝对路径，
	 * 目录不存在时创建；外部存储不可用时返回 null。
	 */
	public static String createFilePath(Context context, String fileName) {
		File dir = context.getExternalFilesDir("images");
		// Returns null when external storage is unavailable or the directory cannot be created; an
		// existing directory skips mkdirs.
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}

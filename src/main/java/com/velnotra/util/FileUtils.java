/*
 * Empties a directory tree recursively and keeps the top directory; failed deletes are ignored.
 */
package com.velnotra.util;

import java.io.File;

public class FileUtils {

	/** 删除目录下的所有文件（目录本身保留） */
	public static void delAllFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subdirectories are emptied first because File.delete removes only empty
				// directories.
				delAllFiles(file.getPath());
			}
			file.delete();
		}
	}
}

/*
 * Small file helpers: deleting a single regular file, and streaming one stream into another.
 */
package com.velnotra.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/** 删除一个本地文件（按原样的路径，不处理 "file://" 前缀），失败时不提示 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Directories and missing paths return false without attempting a delete.
		return file.isFile() && file.delete();
	}

	/** 把输入流全部写到输出流 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// Copies in 8 KB chunks until end of stream. Neither stream is closed here; that is left
		// to the caller.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}

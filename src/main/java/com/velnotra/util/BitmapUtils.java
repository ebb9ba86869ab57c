/*
 * Gathers bitmap helpers: Base64 encoding of an image file, saving, EXIF rotation, screenshots of
 * an activity, a measured view or a whole WebView, and shrinking a bitmap by lowering JPEG
 * quality. Every screenshot path goes through drawView, which returns null for a zero width or
 * height, for example before layout.
 */
package com.velnotra.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	/** compressImage 的目标大小 */
	private static final int MAX_COMPRESS_BYTES = 100 * 1024;

	/** 图片文件内容的 Base64 文本，失败时返回 null */
	public static String convertBitmapToString(String filePath) {
		// Copies the raw file bytes without decoding them, so the text is the original encoded
		// image. NO_WRAP keeps it on one line.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(filePath)) {
			FileUtil.copy(in, bytes);
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			CommUtil.logE(TAG, e.toString());
			return null;
		}
	}

	/** 保存到 path（父目录不存在时创建），format 为 null 时按 JPEG */
	public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		File file = new File(path);
		// Write failures are only logged, and the method returns normally.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, out);
		} catch (IOException e) {
			CommUtil.logE(TAG, e.toString());
		}
	}

	/** EXIF 中的旋转角度：0/90/180/270 */
	public static int getBitmapDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL. Mirrored orientations also fall to the
			// default and return 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 当前界面截图（不含状态栏） */
	public static Bitmap shotActivity(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = drawView(decor, decor.getWidth(), decor.getHeight());
		if (bitmap == null) {
			return null;
		}
		Rect frame = new Rect();
		decor.getWindowVisibleDisplayFrame(frame);
		// Crops off the status bar by starting at the top of the visible frame, and clamping keeps
		// at least one row. Example: a 1920-pixel-high capture with frame.top 72 gives a
		// 1848-pixel-high bitmap.
		int top = Math.max(0, Math.min(frame.top, bitmap.getHeight() - 1));
		return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
	}

	/** 逐步降低 JPEG 质量直到小于 MAX_COMPRESS_BYTES，返回新图，不回收原图 */
	public static Bitmap compressImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps through 100, 90, ... 10, so at most ten encodings run. At 10 the loop
		// stops even if the data is still over 100 KB.
		while (out.size() > MAX_COMPRESS_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	/** 按测量后的完整高度绘制整个 View（包括屏幕外部分） */
	public static Bitmap convertMeasureBitmap(View view) {
		int width = view.getWidth();
		// EXACTLY keeps the current width, while UNSPECIFIED lets the height grow to fit all the
		// content. The layout call that follows then resizes the view to that height.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = view.getMeasuredHeight();
		view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
		return drawView(view, width, height);
	}

	/** 整个网页内容的截图（不只是可见部分） */
	@SuppressWarnings("deprecation")
	public static Bitmap convertVebwiewAllBitmap(WebView webView) {
		// Content height is in CSS pixels, so multiplying by the scale gives the drawn pixel
		// height; for example, 2000 at scale 1.5 gives 3000 pixels.
		return drawView(webView, webView.getWidth(), (int) (webView.getContentHeight() * webView.getScale()));
	}

	private static Bitmap drawView(View view, int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

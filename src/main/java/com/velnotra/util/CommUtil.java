/*
 * Groups static helpers for logging, connectivity checks, unit conversion, numeric checks, asset
 * copying, share dialogs, and sizing list views that sit inside scroll containers. Both share
 * entry points build an OnekeyShare through newShare and then show it.
 */
package com.velnotra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnotra.healthcenter.R;
import com.velnotra.view.xlistview.XListView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class CommUtil {

	public static void logI(String tag, String msg) {
		// String.valueOf turns a null message into "null", so it is logged as text instead of
		// failing.
		Log.i(tag, String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** 当前是否有已连接的网络 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkOk(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, or an active network that is not yet connected, both
		// count as no network.
		return info != null && info.isConnected();
	}

	public static int dp2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static boolean isListNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 整数或小数，可带负号，如 "87.9"、"-0.5" */
	public static boolean isNumeric(String str) {
		// The whole string must match: "12" and "-0.5" pass, while ".5", "1.", "+1" and "" fail.
		return str != null && str.matches("-?\\d+(\\.\\d+)?");
	}

	/** 把 assets 中的文件复制到 destPath，出错时只记录日志 */
	public static void copyAssetsToSD(Context context, String assetName, String destPath) {
		try (InputStream in = context.getAssets().open(assetName);
			 OutputStream out = new FileOutputStream(destPath)) {
			// The asset is opened before the output file is created, so a missing asset leaves
			// destPath untouched.
			FileUtil.copy(in, out);
		} catch (IOException e) {
			logE("CommUtil", "copyAssetsToSD: " + e);
		}
	}

	/** 分享链接：content 为简短正文，text 为评论（长文），附带 imagePath 的图片 */
	public static void onekeyShare(Context context, String url, String title, String content, String text, String imagePath) {
		OnekeyShare oks = newShare(context, title, content, text, imagePath);
		// The same URL fills the title link, the page link and the site link.
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.show(context);
	}

	/** 分享截图：图片本身即为分享内容，不带链接 */
	public static void onekeyShareImage(Context context, String url, String title, String content, String text, String imagePath) {
		newShare(context, title, content, text, imagePath).show(context);
	}

	private static OnekeyShare newShare(Context context, String title, String content, String text, String imagePath) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
		oks.setTitle(title);
		oks.setText(content);
		oks.setComment(text);
		oks.setImagePath(imagePath);
		oks.setSite(context.getString(R.string.app_name));
		return oks;
	}

	/**
	 * 按所有行（含头尾视图、分割线和内边距）的高度设置列表高度，用于放在 ScrollView 中的 ListView/GridView。
	 * 须在 setAdapter 之后调用。
	 */
	public static void setListViewHeightBasedOnChildren(AbsListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Example: 7 items in 3 columns measure items 0, 3 and 6, which gives 3 rows and adds two
		// vertical spacings.
		int columns = listView instanceof GridView ? Math.max(1, ((GridView) listView).getNumColumns()) : 1;
		// Before layout the width is 0, so items are measured with unbounded width instead of the
		// column width.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth() / columns, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = listView.getPaddingTop() + listView.getPaddingBottom();
		int rows = 0;
		// Only the first item of each row is measured, so every row is taken to be as tall as its
		// first cell.
		for (int i = 0; i < adapter.getCount(); i += columns, rows++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		if (rows > 1) {
			// With more than one row, an AbsListView that is neither a ListView nor a GridView
			// fails the GridView cast here.
			height += (rows - 1) * (listView instanceof ListView
					? ((ListView) listView).getDividerHeight() : ((GridView) listView).getVerticalSpacing());
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}

	public static void setXListViewHeightBasedOnChildren(XListView listView) {
		// Delegates unchanged; an XListView gets no special handling.
		setListViewHeightBasedOnChildren(listView);
	}
}

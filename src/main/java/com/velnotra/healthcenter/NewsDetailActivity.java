/*
 * Shows one news article (title plus HTML body in a WebView) and lets the user favorite it, share
 * a screenshot of it, or open its comments. Favorites are stored as a JSON list of MedicalNews in
 * one preference string. initView parses that string once into newsList and sets the checkbox and
 * isCollect when the article's id is already in it. The checkbox listener then edits the same list
 * and writes the whole list back on every toggle. btnLeft returns isCollect to the caller, while
 * the back key only steps the WebView back and reloads it.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.util.BitmapUtils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.JsonUtil;
import com.velnotra.util.StorageUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends ActivityBase {

	@Extra
	MedicalNews medicalNews;
	@Pref
	public InfoFile_ infoFile;

	@ViewById
	TextView tvTitle;
	@ViewById
	WebView wvContent;
	@ViewById
	Button btnShare;
	@ViewById
	Button btnComment;
	@ViewById
	CheckBox cbFavor;
	@ViewById
	Button btnLeft;
	@Extra
	boolean isCollect;
	List<MedicalNews> newsList;
	@Extra
	boolean isFromAboutMeFragment = false;

	@AfterViews
	void initView() {
		tvTitle.setText(medicalNews.getTitle());

		// The article body is an HTML string rendered with a null base URL, so nothing is resolved
		// against a page address.
		wvContent.loadDataWithBaseURL(null, medicalNews.getContent(),
				"text/html", "utf-8", null);

		// The asset font supplies icon glyphs for the share, comment and favorite labels.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fontawesome.ttf");
		btnShare.setTypeface(tf);
		btnComment.setTypeface(tf);
		cbFavor.setTypeface(tf);

		// Each opening logs an analytics "article" event keyed by the article title.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("articleTitle", medicalNews.getTitle());
		MobclickAgent.onEvent(this, "article", map);

		// 验证所查看的文章是否已经收藏
		String json = infoFile.userNewsCollect().get();
		// The stored JSON may parse to null, for example when nothing has been saved yet; the null
		// check below and the listener both handle that.
		newsList = JsonUtil.json2Any(json,
				new TypeToken<List<MedicalNews>>() {
				}.getType());
		if (newsList != null && newsList.size() > 0) {
			for (MedicalNews news : newsList) {
				if (news.getId() == medicalNews.getId()) {
					cbFavor.setChecked(true);
					isCollect = true;
					break;
				}
			}
		}
		cbFavor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The list is created lazily so that the first favorite can be added when nothing
				// was stored.
				if (newsList == null) {
					newsList = new ArrayList<MedicalNews>();
				}
				// The direction is chosen from isCollect, not from the checked flag; if no entry
				// with this id is found, nothing is removed and isCollect stays true, but the list
				// is still written back.
				if (isCollect) {
					MedicalNews tempNews = null;
					for (MedicalNews news : newsList) {
						if (news.getId() == medicalNews.getId()) {
							tempNews = news;
							break;
						}
					}
					if (tempNews != null) {
						newsList.remove(tempNews);
						showToastShort("取消成功");
						isCollect = false;
					}
				} else {
					// 如果已经收藏，再次收藏原先的被覆盖
					MedicalNews tempNews = null;
					for (MedicalNews news : newsList) {
						if (news.getId() == medicalNews.getId()) {
							tempNews = news;
							break;
						}
					}
					if (tempNews != null) {
						newsList.remove(tempNews);
					}

					newsList.add(medicalNews);
					showToastShort("收藏成功");
					isCollect = true;
				}
				// The whole list is serialized and replaces the stored preference after each
				// toggle.
				infoFile.userNewsCollect().put(JsonUtil.toJson(newsList));
			}
		});
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView; returning true tells the WebView that the
				// app has handled the navigation.
				wvContent.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void backButton() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history and reloads the page; returning true consumes the
		// key, so it does not close the activity here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			wvContent.goBack();// 返回前一个页面
			wvContent.reload();// 刷新当前页
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		backButton();
	}

	@Click
	void btnShare() {
		// The whole WebView content is drawn into a bitmap and compressed; sharing happens only if
		// the bitmap is non-null and a file path could be created.
		Bitmap jtBitmap = BitmapUtils.convertVebwiewAllBitmap(wvContent);
		// 压缩
		jtBitmap = BitmapUtils.compressImage(jtBitmap);
		CommUtil.logI("Test", "width:" + wvContent.getWidth() + " Measuredwidth:" + wvContent.getMeasuredWidth() + " Measuredheight:" + wvContent.getMeasuredHeight() + " height:" + wvContent.getHeight() + " ContentHeight:" + wvContent.getContentHeight());
		if (jtBitmap != null) {
			CommUtil.logI("Test", "jtBitmap != null");
			// The current time in milliseconds gives each screenshot its own file name.
			String filename = System.currentTimeMillis() + ".jpg";
			String filePath = StorageUtil.createFilePath(this, filename);
			if (StringUtil.isNotBlank(filePath)) {
				BitmapUtils.saveBitmap(jtBitmap, filePath, null);
				CommUtil.logI("Test", "save bitmap done !");
				CommUtil.onekeyShareImage(this, "http://www.healthapp.example", "优健康-" + medicalNews.getTitle(), medicalNews.getSummary(), medicalNews.getSummary(), filePath);
			}
		}
	}

	@Click
	void btnComment() {
		Intent intent = NewsCommentActivity_.intent(this).medicalNews(
				medicalNews).get();
		// The comment screen's intent goes to checkLogin together with the message shown when the
		// user is not logged in.
		checkLogin(intent, "您当前未登录，登录成功后才能评论。");
	}

	@Click
	void btnLeft() {
		Intent intent = new Intent();
		// The favorite state goes back under "common_data_key" so the calling screen can update
		// its own list.
		intent.putExtra("common_data_key", isCollect);
		setResult(RESULT_OK, intent);
		this.finish();
	}
}

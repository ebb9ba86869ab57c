/*
 * Robolectric tests for the news tab and its screens: channel lists and paging, article detail,
 * favourites, sharing, comments, channel subscription, subjects and the Me tab's news collection,
 * all against the stub server. `newsTab` opens the tab, and `firstChannel` waits until the first
 * channel's page fragment has loaded articles. `titles` reads article titles out of a list's
 * adapter, `tap` opens the screen behind a row, and `pull` imitates a finger drag so the
 * pull-to-refresh widget loads or refreshes. `openArticle` chains these helpers to reach the first
 * article's detail screen.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.NewsComment;
import com.velnotra.healthcenter.fragment.NewsSubjectFragment_;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NewsTest extends AppTestBase {

	/** Fills the login screen with seed account 13800000000 and waits until it closes. */
	static LoginActivity_ login(LoginActivity_ a) {
		a.etUsername.setText("13800000000");
		a.etPassword.setText("123456");
		a.findViewById(R.id.btnEnsure).performClick();
		waitFor(a::isFinishing);
		return a;
	}

	static MainActivity_ newsTab() {
		MainActivity_ main = start(MainActivity_.class);
		((RadioButton) main.findViewById(R.id.rbNews)).setChecked(true);
		return main;
	}

	/** The list of the news tab's first channel, once its first page is in. */
	static PullToRefreshListView firstChannel(MainActivity_ main) {
		// Each link is checked because the pager, its fragments and their views are built
		// asynchronously. The channel counts as ready only once at least one title is in the
		// adapter.
		waitFor(() -> main.newsFragment.pageFragments != null && main.newsFragment.pageFragments.get(0) != null
				&& main.newsFragment.pageFragments.get(0).getView() != null
				&& titles(main.newsFragment.pageFragments.get(0).getView().findViewById(R.id.lvRefresh)).size() > 0);
		return main.newsFragment.pageFragments.get(0).getView().findViewById(R.id.lvRefresh);
	}

	static List<String> titles(PullToRefreshListView v) {
		List<String> t = new ArrayList<String>();
		// The adapter is read from the inner ListView and is null before the first load, which
		// yields an empty list. Only MedicalNews items are kept, so header rows do not count.
		ListAdapter a = v.getRefreshableView().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof MedicalNews)
				t.add(((MedicalNews) a.getItem(i)).getTitle());
		return t;
	}

	/** Taps a row (header counted) and follows the screen it opens once the server answered. */
	static <T extends Activity> T tap(Activity from, ListView list, int position) {
		list.performItemClick(null, position, 0);
		// peekNextStartedActivity does not consume the intent, so `next` can still take it
		// afterwards.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** A finger drag over the list: dir 1 pulls down at the top (refresh), -1 pulls up at the end (next page, drags scroll there until one pulls); waits until the spinner stops. */
	static void pull(PullToRefreshListView v, int dir) {
		// Up to five attempts are made, each first idling the main looper for a second so earlier
		// scrolling or refresh work settles.
		for (int n = 0; n < 5 && !v.isRefreshing(); n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			float y = v.getHeight() / 2f, x = v.getWidth() / 2f;
			// This gives a down, three moves and an up, all on one horizontal line. For a height
			// of 800 and dir -1 the y values are 400, 370, 368, 0 and 0, and for dir 1 they are
			// 400, 430, 432, 800 and 800.
			float[] ys = { y, y + dir * 30, y + dir * 32, y + dir * 400, y + dir * 400 };
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i < ys.length; i++)
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		// After five drags with no refresh started, the test fails here instead of waiting on a
		// spinner that never turned.
		assertTrue("pull not taken", v.isRefreshing());
		waitFor(() -> !v.isRefreshing());
	}

	static NewsDetailActivity_ openArticle() {
		MainActivity_ main = newsTab();
		// Row 1 is the first article, because the header takes position 0.
		return tap(main, firstChannel(main).getRefreshableView(), 1);
	}

	@Test
	public void newsTabListsChannelsAndPagesByPulling() {
		MainActivity_ main = newsTab();
		PullToRefreshListView list = firstChannel(main);
		assertTrue(texts(main.findViewById(R.id.tabIndicator)).containsAll(Arrays.asList("健康资讯", "饮食营养", "运动健身", "疾病预防")));
		List<String> first = Arrays.asList("年度体检前需要注意什么", "血常规报告怎么看", "久坐办公族的颈椎保养", "春困秋乏，如何保持精力充沛");
		assertEquals(first, titles(list));
		// Refreshing reloads the same first page, so the titles stay the same.
		pull(list, 1);
		assertEquals(first, titles(list));
		// the first page was short, so pulling up asks for nothing more
		pull(list, -1);
		assertEquals(first, titles(list));
	}

	@Test
	public void readArticle() {
		NewsDetailActivity_ detail = openArticle();
		assertEquals("年度体检前需要注意什么", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(detail.medicalNews.getContent().contains("体检前三天饮食宜清淡"));
		assertTrue(detail.medicalNews.getIconUrl() != null);
		click(detail, R.id.btnLeft);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void favouriteAndUnfavouriteArticle() {
		NewsDetailActivity_ detail = openArticle();
		CheckBox favor = detail.findViewById(R.id.cbFavor);
		// The first click on the favourite box stores the article, and reopening it must show the
		// box already checked.
		favor.performClick();
		assertEquals("收藏成功", toast());
		NewsDetailActivity_ again = openArticle();
		favor = again.findViewById(R.id.cbFavor);
		assertTrue(favor.isChecked());
		favor.performClick();
		assertEquals("取消成功", toast());
		// After unfavouriting, the collection kept in preferences is an empty JSON array.
		assertEquals("[]", new InfoFile_(RuntimeEnvironment.getApplication()).userNewsCollect().get());
	}

	@Test
	public void shareArticle() {
		NewsDetailActivity_ detail = openArticle();
		// Robolectric's WebView draws no page (content height 0), so there is no picture and the share ends silently
		click(detail, R.id.btnShare);
		// No image file was written for sharing, and the detail screen stays open.
		assertEquals(0, detail.getExternalFilesDir("images").listFiles().length);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void commentNeedsLoginThenRefusesEmptyAndPosts() {
		NewsDetailActivity_ detail = openArticle();
		click(detail, R.id.btnComment);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		LoginActivity_ login = login(next(detail));
		// The login result is delivered by hand. The detail screen then goes on to open the
		// comment screen.
		shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		NewsCommentActivity_ comment = next(detail);
		// The article starts with no comments, and the screen reports that with a toast.
		waitFor(() -> "没有数据！".equals(toast()));
		click(comment, R.id.btnComment);
		assertEquals("评论内容不能为空，请输入", toast());
		EditText et = comment.findViewById(R.id.etComment);
		et.setText("很实用，谢谢分享");
		click(comment, R.id.btnComment);
		// A posted comment clears the input field, and it appears as the single row, under the
		// seed account's nickname.
		assertEquals("", et.getText().toString());
		ListAdapter rows = ((ListView) comment.findViewById(R.id.lvComment)).getAdapter();
		waitFor(() -> rows.getCount() == 1);
		NewsComment c = (NewsComment) rows.getItem(0);
		assertEquals("健康管家", c.getNickName());
		assertEquals("很实用，谢谢分享", c.getCommentContent());
	}

	/** A comment row reused for a commenter without a photo no longer shows the row's earlier avatar. */
	@Test
	public void reusedCommentRowDropsTheEarlierAvatar() throws Exception {
		MainActivity_ main = newsTab();
		// Row 2 is the second article. Its comments start empty, so the list below holds only the
		// two comments made here.
		MedicalNews news = NewsTest.<NewsDetailActivity_>tap(main, firstChannel(main).getRefreshableView(), 2).medicalNews;
		// A fresh account uploads a 40×40 PNG as its avatar and comments. Then account 13800000002
		// comments without uploading a photo.
		HomeAndMeTest.login();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		assertEquals(200, call(h -> data().uploadUserAvater(Base64.getEncoder().encodeToString(png.toByteArray()), h)).getStatus());
		assertEquals(200, call(h -> data().commitComment(news.getId(), "有头像的评论", h)).getStatus());
		login("13800000002");
		assertEquals(200, call(h -> data().commitComment(news.getId(), "没有头像的评论", h)).getStatus());
		// The comment screen is opened directly with the article, without going through the detail
		// screen.
		NewsCommentActivity_ comments = start(NewsCommentActivity_.class, NewsCommentActivity_.intent(main).medicalNews(news).get());
		ListView lv = comments.findViewById(R.id.lvComment);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(1, null, lv);
		ImageView avatar = row.findViewById(R.id.ivAvatar);
		Drawable shown = avatar.getDrawable();
		// Passing row 1's view back as convertView for row 0 copies what ListView recycling does.
		// The avatar must then hold a different drawable from the one it showed for row 1.
		lv.getAdapter().getView(0, row, lv);
		assertNotSame(shown, avatar.getDrawable());
	}

	@Test
	public void subscribeChannels() {
		NewsChannelActivity_ channels = start(NewsChannelActivity_.class);
		ListView lv = channels.findViewById(R.id.lvContent);
		// The channel list first loads all four channels.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		click(channels, R.id.btnRight);
		assertEquals("当前未选中任何频道，请至少选择一项！", toast());
		// Position 1 selects the second channel only. The saved subscription must then name that
		// channel and not the first.
		lv.performItemClick(null, 1, 1);
		click(channels, R.id.btnRight);
		assertEquals("订阅成功！", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
		String saved = new InfoFile_(RuntimeEnvironment.getApplication()).userNewsSubscribedContent().get();
		assertTrue(saved.contains("饮食营养") && !saved.contains("健康资讯"));
		MainActivity_ main = newsTab();
		firstChannel(main);
		// With one subscribed channel, the news tab builds exactly one page fragment.
		assertEquals(1, main.newsFragment.pageFragments.size());
	}

	@Test
	public void subjectsListTheirArticles() {
		login(start(LoginActivity_.class));
		// The subscribed flag is set before the tab opens, so the news tab starts with the
		// subscribed state already in place.
		new InfoFile_(RuntimeEnvironment.getApplication()).userNewsSubscribed().put(true);
		MainActivity_ main = newsTab();
		NewsSubjectFragment_ subjects = new NewsSubjectFragment_();
		// The subjects fragment is added by hand into the main screen's content frame.
		main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, subjects).commit();
		// The first page of subjects holds exactly ten rows.
		waitFor(() -> subjects.getView() != null && titles(subjects.getView().findViewById(R.id.lvRefresh)).size() == 10);
		PullToRefreshListView sl = subjects.getView().findViewById(R.id.lvRefresh);
		assertEquals(Arrays.asList("慢病管理", "体检报告解读", "春季养生专题"), titles(sl).subList(0, 3));
		// A pull-up that fails for want of a network leaves the next one the same page.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// With no active network info, the app treats the device as offline. The stored info is
		// put back afterwards so the next pull-up can reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(sl, -1);
		assertEquals("网络不给力！", toast());
		shadowOf(cm).setActiveNetworkInfo(on);
		pull(sl, -1);
		// The retried pull-up loads the next page, and its last subject ends the list.
		assertEquals("儿童成长", titles(sl).get(titles(sl).size() - 1));
		NewsOfSubjectActivity_ subject = tap(main, sl.getRefreshableView(), 1);
		PullToRefreshListView list = subject.findViewById(R.id.lvRefresh);
		List<String> articles = Arrays.asList("糖尿病的早期信号", "控糖饮食的三个原则", "高血压患者适合哪些运动");
		waitFor(() -> articles.equals(titles(list)));
		pull(list, 1);
		assertEquals(articles, titles(list));
		// The subject's article list is a single short page, so a pull-up finds no more and the
		// toast says so.
		pull(list, -1);
		assertEquals("没有数据！", toast());
		NewsDetailActivity_ detail = tap(subject, list.getRefreshableView(), 1);
		assertEquals("糖尿病的早期信号", detail.medicalNews.getTitle());
	}

	@Test
	public void myNewsCollections() {
		login(start(LoginActivity_.class));
		MainActivity_ main = start(MainActivity_.class);
		((RadioButton) main.findViewById(R.id.rbMine)).setChecked(true);
		// Switching tabs may build the Me tab's views later, so the test waits for the collect row
		// before clicking it.
		waitFor(() -> main.findViewById(R.id.llCollect) != null);
		click(main, R.id.llCollect);
		UserCollectCategoryActivity_ category = next(main);
		click(category, R.id.llnewsCollect);
		// Opening the news collection with nothing saved gives a no-data toast.
		next(category);
		assertEquals("没有数据！", toast());
		((CheckBox) openArticle().findViewById(R.id.cbFavor)).performClick();
		click(category, R.id.llnewsCollect);
		NewsCollectActivity_ collect = next(category);
		ListView lv = collect.findViewById(R.id.lvContent);
		assertEquals("年度体检前需要注意什么", ((MedicalNews) lv.getAdapter().getItem(0)).getTitle());
		lv.performItemClick(null, 0, 0);
		NewsDetailActivity_ detail = next(collect);
		CheckBox favor = detail.findViewById(R.id.cbFavor);
		assertTrue(favor.isChecked());
		favor.performClick();
		click(detail, R.id.btnLeft);
		// The detail screen's result is delivered by hand. The collection screen then drops the
		// unfavourited article, leaving its list empty.
		shadowOf(collect).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(0, lv.getAdapter().getCount());
	}
}

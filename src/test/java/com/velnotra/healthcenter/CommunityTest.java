/*
 * Drives the community tab and the screens it opens under Robolectric, against the shared server:
 * the feed's banners and paging, a post's pictures, comments and replies, collecting, commenting,
 * a post that is gone, and publishing with pictures from a fake media store plus an attached
 * report. The helpers read state from the list adapter instead of from laid-out rows. open builds
 * on feed and next to reach a post's detail screen. back hands a finished child's result to its
 * parent, so each child must call finish before back runs. Gallery's static file list is shared
 * state: image fills it, and the publish test clears it first.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnotra.data.entity.ComentInfo;
import com.velnotra.data.entity.LocalImage;
import com.velnotra.data.entity.SnsInfo;
import com.velnotra.healthcenter.fragment.CommunityFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class CommunityTest extends AppTestBase {

	/** Stand-in for the device's media store: the image files a test wrote, one bucket per folder. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so it is shared by every query in this sandbox. query reports it in insertion
		 * order, and a row's _id is its index plus one.
		 */
		static final List<File> files = new ArrayList<File>();

		/**
		 * Answers only from the files list. The URI and sort order are ignored, and the selection
		 * text is read only for the words GROUP BY.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String[] cols = new String[projection.length];
			// Aliased projections keep only their alias: "count(*) AS count" becomes "count",
			// while a plain name such as "_data" passes through unchanged.
			for (int i = 0; i < cols.length; i++)
				cols[i] = projection[i].replaceAll(".* AS ", "");
			MatrixCursor c = new MatrixCursor(cols);
			// Holds the folders already emitted. It is used only for a GROUP BY selection, so a
			// grouped query gives one row per folder: one Camera file and ten Download files give
			// 2 rows.
			Set<File> seen = new HashSet<File>();
			for (File f : files) {
				File dir = f.getParentFile();
				// && binds tighter than ||. A file is skipped when a selection argument is given
				// and is not its folder's hashCode as text, or when the query is grouped and its
				// folder was already seen.
				if (args != null && !args[0].equals("" + dir.hashCode()) || selection != null && selection.contains("GROUP BY") && !seen.add(dir))
					continue;
				// bucket_id is the folder's hashCode, which is the value the argument test above
				// compares against. count is the number of entries in the folder on disk, e.g. 10
				// for Download.
				Map<String, Object> row = Map.of("_id", files.indexOf(f) + 1, "_data", f.getPath(), "bucket_id", dir.hashCode(),
						"bucket_display_name", dir.getName(), "count", dir.list().length);
				// A projected column missing from the row map gets null in that row.
				Object[] values = new Object[cols.length];
				for (int i = 0; i < cols.length; i++)
					values[i] = row.get(cols[i]);
				c.addRow(values);
			}
			return c;
		}

		/**
		 * The provider is read-only. onCreate reports success, and the other operations change
		 * nothing and return null or 0.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The community tab of the main screen once its banners and first page are in. */
	static ListView feed(MainActivity_ main) {
		((RadioButton) main.findViewById(R.id.rbEvluate)).setChecked(true);
		// Checking the radio button switches tabs. The fragment field and its view are polled
		// because they are set only once the looper has run.
		waitFor(() -> main.communityFragment != null && main.communityFragment.getView() != null);
		ListView lv = (ListView) main.communityFragment.getView().findViewById(R.id.lvRefresh);
		// Ready means the banner header has its indicator dots and the announcement post is in the
		// adapter.
		waitFor(() -> ((ViewGroup) header(lv).findViewById(R.id.llIndicator)).getChildCount() > 0 && row(lv, "社区公告") > 0);
		return lv;
	}

	static View header(ListView lv) {
		// Builds a fresh header view from adapter position 1 on each call, rather than the view on
		// screen. Posts follow it, e.g. the announcement at 2.
		return lv.getAdapter().getView(1, null, lv);
	}

	/** List position of the post with this title, -1 if not shown. */
	static int row(ListView lv, String title) {
		// A null adapter ends the loop at once and gives -1, so waitFor can poll this before the
		// list is set up.
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof SnsInfo && title.equals(((SnsInfo) a.getItem(i)).getSnsTitle()))
				return i;
		return -1;
	}

	/**
	 * Starts from the feed, taps the post's row and brings up the detail screen it started.
	 */
	static SnsDetailActivity_ open(MainActivity_ main, String title) {
		ListView lv = feed(main);
		lv.performItemClick(null, row(lv, title), 0);
		SnsDetailActivity_ d = next(main);
		// The detail screen has loaded once tvTarget shows the post's title.
		waitFor(() -> title.equals(d.tvTarget.getText().toString()));
		return d;
	}

	/** Hands the finished child's result to the screen that started it. */
	static void back(Activity parent, Activity child) {
		// The parent receives the intent that started the child, with the child's result code and
		// data, as the system routes a result after finish.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void image(String folder, int n) throws Exception {
		// Writes a 40x30 JPEG under the cache dir in DCIM/<folder> and registers it, so Gallery
		// queries list it.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + folder);
		dir.mkdirs();
		File f = new File(dir, n + ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		Gallery.files.add(f);
	}

	@Test
	public void feedShowsBannersAndPostsPagesAndOpensAPost() {
		MainActivity_ main = start(MainActivity_.class);
		ListView lv = feed(main);
		// Three indicator dots, one per banner.
		assertEquals(3, ((ViewGroup) header(lv).findViewById(R.id.llIndicator)).getChildCount());
		assertEquals(2, row(lv, "社区公告"));
		View best = lv.getAdapter().getView(row(lv, "坚持跑步三个月"), null, lv);
		TextView title = (TextView) best.findViewById(R.id.tvTitle);
		// Drawables are compared by constant state, since each getView inflates a separate
		// Drawable instance.
		assertEquals(main.getResources().getDrawable(R.drawable.jh).getConstantState(), title.getCompoundDrawables()[0].getConstantState());
		assertTrue(texts(best).containsAll(List.of("晓梅爱跑步", "2张", "3评论")));
		title = (TextView) lv.getAdapter().getView(row(lv, "体检查出血压偏高"), null, lv).findViewById(R.id.tvTitle);
		assertNull(title.getCompoundDrawables()[0]);
		// The adapter's last position is the load-more footer. Clicking it when there is no next
		// page gives the no-more-data toast.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		assertEquals("没有更多的数据!", toast());
		lv.performItemClick(null, 2, 0);
		SnsDetailActivity_ d = next(main);
		waitFor(() -> "社区公告".equals(d.tvTarget.getText().toString()));
		assertEquals(View.VISIBLE, d.tvTip.getVisibility());
	}

	@Test
	public void bannersPlayOnWhileShownAndStopWithTheScreen() {
		ActivityController<MainActivity_> c = Robolectric.buildActivity(MainActivity_.class).setup();
		ViewPager pager = (ViewPager) header(feed(c.get())).findViewById(R.id.viewPager);
		// One banner period moves the pager from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommunityFragment.BANNER_PERIOD));
		assertEquals(1, pager.getCurrentItem());
		// After the activity is destroyed, another period leaves the pager on page 1, so the timer
		// stopped with the screen.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommunityFragment.BANNER_PERIOD));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void postShowsPicturesCommentsWithRepliesAndAFullSizePicture() {
		SnsDetailActivity_ d = open(start(MainActivity_.class), "坚持跑步三个月");
		// Waits for the post's two top-level comments.
		waitFor(() -> d.contentParentAdapter.getCount() == 2);
		assertEquals("晓梅爱跑步 楼主", d.tvName.getText().toString());
		assertEquals(2, d.gvPic.getAdapter().getCount());
		assertEquals(View.GONE, d.llDoctor.getVisibility());
		View first = d.contentParentAdapter.getView(0, null, d.lvContent);
		// Binds again with the first row as convertView, so the recycled-row path runs. The nested
		// reply list is read from that same view.
		d.contentParentAdapter.getView(0, first, d.lvContent);
		ListView replies = (ListView) first.findViewById(R.id.lvContent);
		assertEquals(1, replies.getAdapter().getCount());
		assertEquals("买了专业跑鞋，跑前热身，目前没问题。", ((ComentInfo) replies.getAdapter().getItem(0)).getCommentContent());
		// Tapping the first picture opens the full-size viewer with that picture's URL, and
		// tapping the picture finishes the viewer.
		d.gvPic.performItemClick(null, 0, 0);
		SnsGallaryPicActivity_ pic = next(d);
		assertTrue(pic.imageUrl.endsWith("run1.png"));
		pic.ivPic.performClick();
		assertTrue(pic.isFinishing());
	}

	@Test
	public void collectAPostAndFindItInMyCollections() {
		login("13800000001");
		MainActivity_ main = start(MainActivity_.class);
		((RadioButton) main.findViewById(R.id.rbMine)).setChecked(true);
		waitFor(() -> main.findViewById(R.id.llCollect) != null);
		main.findViewById(R.id.llCollect).performClick();
		UserCollectCategoryActivity_ mine = next(main);
		mine.findViewById(R.id.llSnsCollect).performClick();
		// Brings up the sns collection list so that it loads. With nothing collected yet, it only
		// shows the no-data toast.
		next(mine);
		assertEquals("没有数据", toast());

		SnsDetailActivity_ d = open(main, "体检查出血压偏高");
		d.btnCollect.performClick();
		assertEquals("收藏成功", toast());
		// The same category screen is tapped again, and the new list now holds the collected post
		// with its author.
		mine.findViewById(R.id.llSnsCollect).performClick();
		SnsCollectListActivity_ list = next(mine);
		assertTrue(texts(list.lvSnsCollect.getAdapter().getView(0, null, list.lvSnsCollect)).containsAll(List.of("体检查出血压偏高", "老李")));
		list.lvSnsCollect.performItemClick(null, 0, 0);
		SnsDetailActivity_ again = next(list);
		assertEquals(d.snsId, again.snsId);
		waitFor(() -> again.tvTarget.length() > 0);
		// Tapping collect again on a post that is already collected removes it.
		again.btnCollect.performClick();
		assertEquals("取消成功", toast());
	}

	@Test
	public void commentOnAPostAndReplyToAComment() {
		login("13800000000");
		SnsDetailActivity_ d = open(start(MainActivity_.class), "体检查出血压偏高");
		waitFor(() -> d.contentParentAdapter.getCount() > 0);
		// An empty comment is refused locally with a toast, before any request.
		d.btnComment.performClick();
		assertEquals("评论内容不能为空，请输入", toast());
		d.etComment.setText("同意楼上，少盐很关键。");
		d.btnComment.performClick();
		waitFor(() -> "评论成功!".equals(toast()));
		// A new comment is appended as the adapter's last item.
		waitFor(() -> "同意楼上，少盐很关键。".equals(d.contentParentAdapter.getItem(d.contentParentAdapter.getCount() - 1).getCommentContent()));

		// Tapping the first comment's text opens the reply screen, whose hint names floor 1.
		d.contentParentAdapter.getView(0, null, d.lvContent).findViewById(R.id.tvContent).performClick();
		SnsCommentActivity_ c = next(d);
		assertEquals("评论1楼", c.etComment.getHint().toString());
		c.btnComment.performClick();
		assertEquals("评论内容不能为空，请输入", toast());
		c.etComment.setText("谢谢，已经在坚持了。");
		c.btnComment.performClick();
		waitFor(c::isFinishing);
		assertEquals("评论成功!", toast());
		// The reply screen's result reaches the detail screen, which adds the reply as the last
		// reply of comment 0.
		back(d, c);
		List<ComentInfo> replies = d.contentParentAdapter.getItem(0).getReplyInfos();
		assertEquals("谢谢，已经在坚持了。", replies.get(replies.size() - 1).getCommentContent());
	}

	@Test
	public void aPostThatIsGoneSaysSoAndItsButtonsDoNothing() {
		login("13800000000");
		// Opens a post id the server answers with the not-found toast.
		SnsDetailActivity_ d = start(SnsDetailActivity_.class, SnsDetailActivity_.intent(RuntimeEnvironment.getApplication()).snsId(999).get());
		waitFor(() -> "该话题不存在".equals(toast()));
		TextView more = (TextView) d.lvContent.getAdapter().getView(d.lvContent.getAdapter().getCount() - 1, null, d.lvContent);
		more.performClick();
		d.etComment.setText("还在吗？");
		d.btnComment.performClick();
		d.btnCollect.performClick();
		waitFor(() -> true);
		// The footer keeps its load-more text, and neither the footer nor the buttons close the
		// screen.
		assertEquals("加载更多", more.getText().toString());
		assertFalse(d.isFinishing());
	}

	/** Native graphics, as the README's start draws: the background compression decodes the pictures for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishAPostWithPicturesFromAnAlbumAndAReport() throws Exception {
		// The card and password make a report the user's own, so it can be attached later.
		login("13800000002", "TJ10001", "123456");
		// "media" is the authority of MediaStore URIs, so the app's image queries reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.files.clear();
		// 1 Camera image plus 10 Download images: the all-photos grid shows 11.
		image("Camera", 0);
		for (int i = 0; i < 10; i++)
			image("Download", i);

		MainActivity_ main = start(MainActivity_.class);
		((RadioButton) main.findViewById(R.id.rbEvluate)).setChecked(true);
		main.findViewById(R.id.btnRight).performClick();
		SnsPublishActivity_ p = next(main);
		p.btnRight.performClick();
		assertEquals("请输入标题", toast());
		p.etTitle.setText("我的体检小结");
		p.btnRight.performClick();
		assertEquals("请输入内容", toast());
		p.etContent.setText("附上几项指标和照片。");

		p.btnAddImage.performClick();
		PictureActivity_ pick = next(p);
		assertEquals(11, pick.gvPic.getAdapter().getCount());
		pick.findViewById(R.id.btnAlbum).performClick();
		AlbumActivity album = next(pick);
		ListView albums = (ListView) album.findViewById(R.id.lvContent);
		// Album order is not fixed, so the row whose bucket is Download is chosen.
		int at = "Download".equals(((LocalImage) albums.getAdapter().getItem(0)).getmBulletName()) ? 0 : 1;
		albums.performItemClick(null, at, 0);
		back(pick, album);
		assertEquals(10, pick.gvPic.getAdapter().getCount());
		// Each grid cell is 110dp tall in pixels, e.g. 165 at density 1.5.
		assertEquals(Math.round(110 * pick.getResources().getDisplayMetrics().density), pick.gvPic.getChildAt(0).getHeight());
		// Ten corner taps; the tenth goes over the limit of 9 and shows the toast.
		for (int i = 0; i < 10; i++)
			pick.gvPic.getAdapter().getView(i, null, pick.gvPic).findViewById(R.id.components_cornor_text).performClick();
		assertEquals("最多只能选9张图片！", toast());
		pick.btnRight.performClick();
		// Confirming returns the 9 chosen pictures to the publish screen, which then refuses to
		// add more.
		back(p, pick);
		assertEquals(9, p.gvPic.getAdapter().getCount());
		p.btnAddImage.performClick();
		assertEquals("最多添加9张图片!", toast());
		// Removing a picture deletes its file from disk, while the other eight files remain.
		File removed = new File((String) p.gvPic.getAdapter().getItem(0));
		View first = p.gvPic.getAdapter().getView(0, null, p.gvPic);
		p.gvPic.getAdapter().getView(1, null, p.gvPic);
		first.findViewById(R.id.product_image_close_ib).performClick();
		assertEquals(8, p.gvPic.getAdapter().getCount());
		assertFalse(removed.exists());
		for (int i = 0; i < 8; i++)
			assertTrue(new File((String) p.gvPic.getAdapter().getItem(i)).exists());

		p.btnAddReport.performClick();
		UserReportListActivity_ reports = next(p);
		waitFor(() -> reports.lvContent.getAdapter().getCount() > 0);
		reports.lvContent.performItemClick(null, 0, 0);
		// The report row's click starts the indicator chooser only after a reply, so the test
		// waits for the started intent.
		waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
		ChooseHealthExamineActivity_ choose = next(reports);
		choose.btnRight.performClick();
		// Confirming with no indicator chosen is refused.
		assertEquals("请选择体检指标", toast());
		choose.lvContent.performItemClick(null, 0, 0);
		choose.btnRight.performClick();
		// Results go back innermost first: chooser to report list, then report list to publish
		// screen.
		back(reports, choose);
		back(p, reports);
		assertEquals(1, p.lvReport.getAdapter().getCount());

		p.btnRight.performClick();
		waitFor(p::isFinishing);
		assertEquals("发表帖子成功!", toast());
		// A fresh main screen loads the post from the server, confirming that 8 pictures and 1
		// report were stored.
		SnsDetailActivity_ d = open(start(MainActivity_.class), "我的体检小结");
		assertEquals(8, d.gvPic.getAdapter().getCount());
		assertEquals(1, d.lvReport.getAdapter().getCount());
	}
}

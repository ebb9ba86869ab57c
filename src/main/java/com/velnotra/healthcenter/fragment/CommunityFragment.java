/*
 * Shows a community feed: a banner carousel in a header above a pull-to-refresh list of posts,
 * both loaded through the activity's DataHelper. initView starts both requests, and the callback
 * Handler routes each Result by its message id, filling the banner pager or replacing or extending
 * the post list. A second Handler advances the banner every BANNER_PERIOD ms until onDestroyView
 * removes its messages. pageIndex and loadStatus are shared between the list listener and the
 * callback and decide which page is fetched and whether results are appended or replace the list.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.BannerInfo;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.SnsInfo;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.SnsDetailActivity_;
import com.velnotra.healthcenter.adapter.BannerPagerAdapter;
import com.velnotra.healthcenter.adapter.SnsAdapter;
import com.velnotra.view.xlistview.PLA_AdapterView;
import com.velnotra.view.xlistview.XListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_community)
public class CommunityFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public static final int BANNER_AUTO_PLAY = 0X11;
	public static final int LOAD_REFRESH = 0;
	public static final int LOAD_MORE = 1;
	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	public static final int BANNER_PERIOD = 2000;

	@ViewById
	XListView lvRefresh;

	private LinearLayout llIndicator;
	private ViewPager viewPager;
	/**
	 * Index of the indicator dot now drawn as focused; the auto-play loop and onPageSelected both
	 * reset it before moving the focus.
	 */
	private int previousPosition = 0;

	private ListView lvContent;
	private View headView;

	private List<BannerInfo> bannerInfos;
	private List<String> bannerUrls;
	private List<SnsInfo> snsInfoList;

	@Bean
	SnsAdapter snsAdapter;
	MainActivity activity;
	DataHelper dataHelper;
	InfoFile_ infoFile;
	private boolean hasHeader = false;

	/**
	 * Page number passed to retriveSnsList; a refresh resets it to 1 and each load-more raises it
	 * by one.
	 */
	private int pageIndex = 1;
	/**
	 * Read by the callback when a post list arrives: LOAD_MORE appends, LOAD_REFRESH replaces.
	 */
	private int loadStatus = 0;

	XListView.IXListViewListener mixListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			refreshData();
		}

		@Override
		public void onLoadMore() {

			// A count that is not a multiple of 20 means the last page came back short, so there
			// is nothing more to fetch; for example 35 items stops here, while 40 asks for page 3.
			// An empty adapter always falls through to a fetch.
			if (snsAdapter.getCount() > 0 && snsAdapter.getCount() % 20 != 0) {
				showToastLong("没有更多的数据!");
				stopLoadMore();
			} else {
				activity.showLoading(null);
				if (pageIndex != 0) {
					pageIndex++;
				}
				loadStatus = LOAD_MORE;

				getSnsData();
			}
		}
	};

	@AfterViews
	void initView() {
		// The host activity must be fetched first, because the data helper, the info file and the
		// loading dialog all come from it.
		activity = (MainActivity) getActivity();
		dataHelper = activity.getDataHelper();
		infoFile = activity.getInfoFile();

		headView = View.inflate(activity, R.layout.view_community_head, null);
		viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
		llIndicator = (LinearLayout) headView.findViewById(R.id.llIndicator);
		lvContent = (ListView) headView.findViewById(R.id.lvContent);

		setViewPagerLayoutParams(viewPager, Constants.BANNER_SCALE);
		viewPager.setOnPageChangeListener(this);
		getBanners();
		// loadStatus still holds its initial LOAD_REFRESH, so this first page replaces the
		// adapter's contents.
		getSnsData();

		// Runs after headView is inflated, since it adds that view as the list header.
		initXlistview();

	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			activity.stopLoading();
			// 回复到达前界面已销毁（如重建）：不再处理，也不在旧视图上启动轮播
			if (getActivity() == null)
				return;
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_retriveBanners:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// An empty or missing banner list drops the header and sets hasHeader false,
					// which changes the row offset used by item clicks.
					bannerInfos = BannerInfo.buildBannerList(result.getData());
					if (bannerInfos == null || bannerInfos.size() <= 0) {
						lvRefresh.removeHeaderView(headView);
						hasHeader = false;
					} else {
						showBanners(bannerInfos);
						hasHeader = true;
					}

				} else {
					warningUnknow(result);
				}
				break;

			case R.id.data_retriveSnsList:
				// Both list indicators are stopped whichever request this answers, so neither
				// spinner is left running after a failure.
				stopRefresh();
				stopLoadMore();
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					snsInfoList = SnsInfo.buildSnsList(result.getData());
					if (loadStatus == LOAD_MORE) {
						snsAdapter.addAll(snsInfoList);
					} else if (loadStatus == LOAD_REFRESH) {
						snsAdapter.refreshAll(snsInfoList);
					}
				} else {
					// 加载更多失败时退回页码，下次仍取这一页
					if (loadStatus == LOAD_MORE)
						pageIndex--;
					warningUnknow(result);
				}
				break;
			}
		}
	};

	private void showBanners(List<BannerInfo> bannerInfos) {

		// The dots are rebuilt to match the banner count before the pager gets its adapter.
		initPoints(llIndicator, bannerInfos.size());
		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(activity,
				bannerInfos);
		pagerAdapter.setImages();
		viewPager.setAdapter(pagerAdapter);

		// Starts the auto-play loop. Each message reposts itself until the view is destroyed.
		handler.sendEmptyMessageDelayed(BANNER_AUTO_PLAY, BANNER_PERIOD);
	}

	@Override
	public void onDestroyView() {
		// 视图销毁时停止轮播；视图重建后 initView 取到横幅会再启动
		handler.removeMessages(BANNER_AUTO_PLAY);
		super.onDestroyView();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == BANNER_AUTO_PLAY) {
				int position = viewPager.getCurrentItem();
				// Wraps to the first banner after the last one; with 3 banners, position 2 goes to
				// 0.
				if (position + 1 < bannerInfos.size()) {
					position++;
				} else {
					position = 0;
				}
				viewPager.setCurrentItem(position);
				llIndicator
						.getChildAt(previousPosition)
						.setBackgroundResource(R.drawable.points_normal);
				llIndicator.getChildAt(position).setBackgroundResource(
						R.drawable.points_focused);
				previousPosition = position;

				// Reposting from inside the handler keeps the loop going until onDestroyView
				// removes the pending message.
				handler.sendEmptyMessageDelayed(BANNER_AUTO_PLAY, BANNER_PERIOD);
			}
		}
	};

	private void initXlistview() {

		lvRefresh.setPullLoadEnable(true);
		lvRefresh.setXListViewListener(mixListViewListener);
		lvRefresh.addHeaderView(headView);
		lvRefresh.setAdapter(snsAdapter);
		lvRefresh.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				SnsInfo snsInfo;
				if (hasHeader) {
					// Subtracts the rows that come before the adapter's items: two while the
					// banner header is counted, one otherwise.
					snsInfo = snsAdapter.getItem(position - 2);
					
				} else {
					snsInfo = snsAdapter.getItem(position - 1);
				}
				
				SnsDetailActivity_.intent(activity).snsId(snsInfo.getSnsId())
						.start();
			}
		});

	}

	private void getSnsData() {
		dataHelper.retriveSnsList(pageIndex, callback);
	}

	private void getBanners() {
		activity.showLoading(null);
		dataHelper.retriveBanners(callback);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reduces the pager position to a banner index; with 4 banners, position 5 maps to dot 1.
		position %= bannerInfos.size();
		llIndicator.getChildAt(previousPosition).setBackgroundResource(
				R.drawable.points_normal);
		llIndicator.getChildAt(position).setBackgroundResource(
				R.drawable.points_focused);
		previousPosition = position;
	}

	public void refreshData() {
		pageIndex = 1;
		// Refresh always starts again from page 1 and sets the mode that makes the callback
		// replace the list.
		loadStatus = CommunityFragment.LOAD_REFRESH;
		activity.showLoading(null);
		getSnsData();
	}

	/**
	 * Runs on the main thread, so it can be called from any thread. Called on the main thread
	 * it runs at once, while the list view is still there.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void stopRefresh() {
		lvRefresh.stopRefresh();
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void stopLoadMore() {
		lvRefresh.stopLoadMore();
	}

	private void setViewPagerLayoutParams(ViewPager vp, float scale) {
		@SuppressWarnings("deprecation")
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		ViewGroup.LayoutParams params = vp.getLayoutParams();
		params.width = screenWidth;
		// Keeps the banner's aspect ratio fixed to the screen width; a 1080-pixel width with a
		// scale of 0.5 gives a height of 540.
		params.height = (int) (screenWidth * scale);
		vp.setLayoutParams(params);
	}

	private void initPoints(LinearLayout layout, int number) {
		// Clears any dots from an earlier banner load, so repeated calls never stack extra
		// indicators.
		layout.removeAllViews();
		for (int i = 0; i < number; i++) {
			View view = new View(getActivity());
			int params = (int) getResources().getDimension(R.dimen.points_params);
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					params, params);
			lp.leftMargin = (int) getResources().getDimension(R.dimen.points_spacing);
			view.setLayoutParams(lp);
			view.setBackgroundResource(R.drawable.points_normal);
			layout.addView(view);
		}
		// Focuses the remembered dot only if it still exists; a previousPosition of 3 with only 2
		// banners leaves every dot unfocused.
		if (layout.getChildAt(previousPosition) != null) {
			layout.getChildAt(previousPosition).setBackgroundResource(
					R.drawable.points_focused);
		}
	}
}

/*
 * Lists the news of one subject in a pull-to-refresh list and opens an article's detail when it is
 * tapped. DataHelper requests report back through the callback Handler, which switches on
 * msg.what. List pages are appended, or replace the rows on a pull-down, and detail results start
 * NewsDetailActivity. pageIndex is kept only locally, with 0 meaning there is nothing more to
 * load. Each pull sets or advances it, sleep() waits one second on a background thread, and
 * loadingData() on the UI thread either reports no data or repeats the list request.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.NewsItemAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_of_subject)
public class NewsOfSubjectActivity extends ActivityBase {
	@Extra
	MedicalNews newsSubject;
	@Bean
	NewsItemAdapter newsItemAdapter;
	@Bean
	DataHelper dataHelper;

	@ViewById
	PullToRefreshListView lvRefresh;
	@ViewById
	TextView tvTitle;

	private int pageIndex = 1;
	private int pageSize = 10;

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both request types start a loading indicator, so it is stopped before dispatching.
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_newsListOfSubject:
				// The refresh spinner is completed before the status check so it also stops on
				// failure.
				lvRefresh.onRefreshComplete();
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					List<MedicalNews> newsList = MedicalNews.buildNewsList(result.getData());
					if (newsList == null || newsList.size() == 0) {
						// An empty page marks the end, so later pull-ups stop requesting.
						pageIndex = 0;
						warningNoData();
					} else {
						// A short page is the last one: for example, 7 items with pageSize 10 sets
						// pageIndex to 0, but those 7 are still shown.
						if (newsList.size() < pageSize) {
							pageIndex = 0;
						}
						// A pull-down replaces the existing rows; a pull-up appends to them.
						if (lvRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							newsItemAdapter.clearData();
						}
						newsItemAdapter.addAll(newsList);
					}
				} else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
					warningNoConnect();
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_newsDetail:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					MedicalNews medicalNews = MedicalNews.buildNewsDetail(result.getData());
					if (medicalNews != null) {
						// 跳转到新闻详情界面
						NewsDetailActivity_.intent(NewsOfSubjectActivity.this).medicalNews(medicalNews).start();
					} else {
						warningNoData();
					}
				} else {
					warningUnknow(result);
				}
				break;
			}

		}
	};

	@AfterViews
	void initView() {
		tvTitle.setText("健康专题");
		lvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down resets pageIndex to 1, which re-enables loading after the end was
				// reached.
				pageIndex = 1;
				sleep();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once pageIndex is 0 it stays 0 on pull-up, so loadingData reports no data
				// instead of requesting.
				if (pageIndex != 0) {
					pageIndex++;
				}
				sleep();
			}
		});
		lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header at position 0, so tapped position 1 maps
				// to adapter item 0.
				MedicalNews medicalNews = newsItemAdapter.getItem(position - 1);
				showLoading(null);
				dataHelper.newsDetail(medicalNews.getId(), callback);

			}
		});
		lvRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// 已经滑到列表最后一个节点
			}
		});
		lvRefresh.setAdapter(newsItemAdapter);
		showLoading(null);
		// The first page is requested as soon as the views are bound.
		dataHelper.newsListOfSubject(newsSubject.getId(), callback);
	}

	@Background
	void sleep() {
		// This runs on a background thread, so the one-second pause does not block the UI;
		// loadingData then switches back to the UI thread.
		SystemClock.sleep(1000);
		loadingData();
	}

	@UiThread
	void loadingData() {
		// 如果加载完毕，则直接跳出。
		if (pageIndex == 0) {
			// No request follows in this branch, so the refresh spinner must be completed here
			// rather than in the handler.
			lvRefresh.onRefreshComplete();
			warningNoData();
		} else {
			dataHelper.newsListOfSubject(newsSubject.getId(), callback);
		}
	}

}

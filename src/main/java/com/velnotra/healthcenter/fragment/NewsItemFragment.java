/*
 * Shows one news channel's articles in a pull-to-refresh list and fetches them one page at a time.
 * A pull down restarts at page 1 and a pull up moves to the next page. Both go through sleep(),
 * which waits one second on a background thread and then calls loadingData() on the UI thread to
 * send the request. Every reply arrives at the callback Handler, keyed by msg.what, which fills
 * the adapter or sets pageIndex to 0 when no pages are left. A tapped row requests that article's
 * detail, and the same Handler opens the detail screen.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.NewsDetailActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.adapter.NewsItemAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news_item)
public class NewsItemFragment extends BaseFragment {

    MainActivity activity;
    DataHelper dataHelper;
    InfoFile_ infoFile;
    @FragmentArg
    int channelId;

    @ViewById
    PullToRefreshListView lvRefresh;

    @Bean
    NewsItemAdapter newsItemAdapter;

    /**
     * pageIndex is the 1-based page to request next, and 0 means the last page was reached.
     * pageSize is both the request size and the cut-off used to detect the last page.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Icon URL of the row last tapped, kept until the detail reply arrives so it can be copied
     * onto the detail.
     */
    String selectedIconUrl;

    @AfterViews
    protected void initView() {
        activity = (MainActivity) getActivity();
        dataHelper = activity.getDataHelper();
        infoFile = activity.getInfoFile();
        lvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull down always resets to page 1, even from 0, which turns paging back on
                // after the end was reached.
                pageIndex = 1;
                sleep();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // At 0 the index stays 0, so loadingData() only ends the refresh and shows the
                // empty view, without a request.
                if (pageIndex != 0)
                    pageIndex++;
                sleep();
            }
        });
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter index is the list position minus one, which accounts for the header
                // row the list puts before the adapter's items.
                MedicalNews item = newsItemAdapter.getItem(position - 1);
                selectedIconUrl = item.getIconUrl();
                // The callback hides this loading indicator again when the detail reply arrives.
                activity.showLoading(null);
                dataHelper.newsDetail(item.getId(), callback);

            }
        });
        lvRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        lvRefresh.setAdapter(newsItemAdapter);
        // The first page loads at creation only when the news tab is showing; otherwise the list
        // stays empty until the user pulls.
        if (activity.getCurrentTabIndex() == MainActivity.TAB_NEWS) {
            activity.showLoading(null);
            newsItemAdapter.clearData();
            pageIndex = 1;
            dataHelper.newsListOfChannel(channelId, pageIndex, pageSize,
                    callback);
        }

    }

    @Background
    void sleep() {
        // A fixed one-second pause off the UI thread comes before every pull-triggered request.
        SystemClock.sleep(1000);
        loadingData();

    }

    @UiThread
    void loadingData() {
        // A pageIndex of 0 means the previous page came back short or empty, so no further request
        // is sent.
        if (pageIndex == 0) {
            lvRefresh.onRefreshComplete();

            setEmptyView();

        } else {
            dataHelper.newsListOfChannel(channelId, pageIndex, pageSize,
                    callback);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every reply, so the loading indicator started in initView or onItemClick is
            // always cleared.
            activity.stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_newsListOfChannel:
                    // Ends the pull animation for both success and failure.
                    lvRefresh.onRefreshComplete();
                    // 上拉失败时退回页码，下次上拉仍取这一页
                    if (result.getStatus() != Result.STATUS_SUCCESS && pageIndex > 1)
                        pageIndex--;

                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        List<MedicalNews> news = MedicalNews.buildNewsList(result
                                .getData());
                        if (news != null && news.size() != 0) {
                            // With pageSize 10, a page of 7 items is the last one, so pageIndex
                            // becomes 0 while those 7 items are still added.
                            if (news.size() < pageSize) {
                                // no more info
                                pageIndex = 0;
                            }
                            // Results of a pull down replace the list, and results of a pull up
                            // are appended to it.
                            if (lvRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                                newsItemAdapter.clearData();
                            newsItemAdapter.addAll(news);
                        } else {
                            // An empty or unparsable page also ends paging, and the retry button
                            // is attached as the list's empty view.
                            pageIndex = 0;
                            setEmptyView();

                        }
                    } else {
                        setEmptyView();
                    }

                    break;
                case R.id.data_newsDetail:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        MedicalNews newsDetail = MedicalNews.buildNewsDetail(result
                                .getData());
                        if (newsDetail == null) {
                            activity.warningNoData();
                        } else {
                            // The detail screen gets the tapped row's icon URL, which was saved in
                            // onItemClick.
                            newsDetail.setIconUrl(selectedIconUrl);
                            NewsDetailActivity_.intent(getActivity())
                                    .medicalNews(newsDetail).start();
                        }
                    } else {
                        activity.warningUnknow(result);
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Builds a new retry button on each call and registers it as the list's empty view, which the
     * list shows while the adapter holds no rows.
     */
    private void setEmptyView() {
        Button btnEmpty = new Button(activity);
        btnEmpty.setText("没有数据，点击重试！");
        btnEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btnEmpty.setGravity(Gravity.CENTER);
        btnEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry always restarts at page 1 and sends the request straight away, without
                // the one-second pause.
                pageIndex = 1;
                dataHelper.newsListOfChannel(channelId, pageIndex, pageSize,
                        callback);

            }
        });
        lvRefresh.setEmptyView(btnEmpty);
    }
}

/*
 * Lists the user's subscribed news subjects in a pull-to-refresh list and fetches them page by
 * page. A pull down restarts at page 1, a pull up moves to the next page, and sleep() waits one
 * second on a background thread before loadingData() sends the request on the UI thread. The
 * callback Handler fills the adapter, or sets pageIndex to 0 when the server has no more pages.
 * The first page is reloaded on every onStart(), but only under three conditions: the news tab is
 * current, the user is logged in and news is subscribed. A tapped row opens the subject's news
 * screen with that subject.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.NewsOfSubjectActivity_;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.adapter.NewsItemAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news_subject)
public class NewsSubjectFragment extends BaseFragment {

    MainActivity activity;
    DataHelper dataHelper;
    InfoFile_ infoFile;

    @ViewById
    PullToRefreshListView lvRefresh;
    @Bean
    NewsItemAdapter newsSubjectAdapter;

    /**
     * pageIndex counts pages from 1, and 0 means no pages are left; pageSize doubles as the
     * cut-off for a short, final page.
     */
    private int pageIndex = 1, pageSize = 10;


    @AfterViews
    void initView() {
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

                // A pull down resets to page 1 even after the end was reached, so paging works
                // again.
                pageIndex = 1;
                sleep();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // At 0 the index is not raised, so loadingData() sends no request and only shows
                // the no-data warning.
                if (pageIndex != 0)
                    pageIndex++;
                sleep();
            }
        });
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter index is one less than the list position because of the list's
                // leading header row.
                MedicalNews item = newsSubjectAdapter.getItem(position - 1);
                NewsOfSubjectActivity_.intent(getActivity()).newsSubject(item)
                        .start();

            }
        });
        lvRefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        lvRefresh.setAdapter(newsSubjectAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is cleared and reloaded on each start, which also happens when returning from
        // another screen. When any of the three conditions is false, it keeps its current rows.
        if (activity.getCurrentTabIndex() == MainActivity.TAB_NEWS
                && infoFile.userLogined().get()
                && infoFile.userNewsSubscribed().get()) {
            activity.showLoading(null);
            newsSubjectAdapter.clearData();
            pageIndex = 1;
            dataHelper.newsSubject(pageIndex, pageSize, callback);
        }

    }

    @Background
    void sleep() {
        // Every pull waits one second on a background thread before loadingData() runs on the UI
        // thread.
        SystemClock.sleep(1000);
        loadingData();

    }

    @UiThread
    void loadingData() {
        if (pageIndex == 0) {
            lvRefresh.onRefreshComplete();

            warningNoData();
        } else {
            dataHelper.newsSubject(pageIndex, pageSize, callback);
        }

    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        public void handleMessage(Message msg) {
            activity.stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_newsSubject:
                    // Ends the pull animation before the status is checked, so it also stops when
                    // a request fails.
                    lvRefresh.onRefreshComplete();
                    // 上拉失败时退回页码，下次上拉仍取这一页
                    if (result.getStatus() != Result.STATUS_SUCCESS && pageIndex > 1)
                        pageIndex--;

                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        List<MedicalNews> subjects = MedicalNews.buildSubjectList(result
                                .getData());
                        if (subjects != null && subjects.size() != 0) {
                            // With pageSize 10, a reply of 3 subjects is treated as the last page:
                            // pageIndex becomes 0 and the 3 subjects are still shown.
                            if (subjects.size() < pageSize) {
                                // no more info
                                pageIndex = 0;
                            }
                            // After a pull down the new page replaces the rows; after a pull up it
                            // is appended.
                            if (lvRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                                newsSubjectAdapter.clearData();
                            newsSubjectAdapter.addAll(subjects);

                        } else {
                            pageIndex = 0;
                            warningNoData();
                        }
                    } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                        warningNoConnect();
                    } else {
                        warningUnknow(result);
                    }

                    break;

                default:
                    break;
            }
        }
    };

}

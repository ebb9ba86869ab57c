/*
 * Builds the news tab as a ViewPager with a TabPageIndicator, one tab per subscribed channel, each
 * backed by a NewsItemFragment for that channel id. If InfoFile holds non-blank JSON of subscribed
 * channels, that JSON is parsed in a posted Runnable. Otherwise the channel list is fetched, and
 * the callback Handler builds the channels from the reply. Both paths end in initChannel(), which
 * must run before the adapter is asked for pages, because getItem reads pageFragments. Until then
 * getCount() returns 0, so the pager starts out empty.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.util.JsonUtil;
import com.velnotra.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_news_main)
public class NewsMainFragment extends BaseFragment {
    @ViewById
    ViewPager viewPager;
    @ViewById
    TabPageIndicator tabIndicator;

    MainActivity activity;
    FragmentPagerAdapter adapter;
    List<MedicalNews> subscribChannels;

    public Map<Integer, BaseFragment> pageFragments;

    @AfterViews
    void initView() {
        hasInited = true;
        activity = (MainActivity) getActivity();
        activity.setTheme(R.style.StyledIndicators);

        // Pages are added through the activity's fragment manager, not this fragment's child
        // manager.
        adapter = new TabPageIndicatorAdapter(getActivity()
                .getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);

        InfoFile_ infoFile = activity.getInfoFile();

        // Cached JSON of the user's subscribed channels; when it is blank, the channels are
        // fetched from the server instead.
        final String newsCache = infoFile.userNewsSubscribedContent().get();

        if (StringUtil.isNotTrimBlank(newsCache)) {
            // Runs after the transaction that adds this fragment: the pager's own fragment
            // transactions may not run inside it.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    subscribChannels = JsonUtil.json2Any(newsCache,
                            new TypeToken<List<MedicalNews>>() {
                            }.getType());
                    initChannel();
                }
            });

        } else {
            activity.showLoading(null);
            activity.getDataHelper().newsChannels(callback);
        }

    }

    private void initChannel() {
        // A fresh map sized to the channel count is created on every load, so pages built earlier
        // are dropped from it. It has to exist before the refresh calls below, because they lead
        // to getItem.
        pageFragments = new HashMap<Integer, BaseFragment>(subscribChannels.size());
        adapter.notifyDataSetChanged();
        tabIndicator.notifyDataSetChanged();

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the channel list, the page map and the adapter when the fragment detaches;
        // getCount() then reports 0 if it is asked again.
        if (subscribChannels != null) {
            subscribChannels.clear();
            subscribChannels = null;
        }
        if (pageFragments != null) {
            pageFragments.clear();
            pageFragments = null;
        }

        adapter = null;

    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        public void handleMessage(Message msg) {
            activity.stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_newsChannelList:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        subscribChannels = MedicalNews.buildChannels(result
                                .getData());
                        // A successful reply with no channels shows the no-data warning and builds
                        // no tabs.
                        if (subscribChannels == null
                                || subscribChannels.size() == 0) {
                            warningNoData();
                        } else {
                            initChannel();
                        }
                    } else {
                        warningUnknow(result);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {


        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MedicalNews channel = subscribChannels.get(position);
            // Each position gets its page built once and then reused from the map; a missing key
            // makes get return null, which triggers creation.
            if (position + 1 > pageFragments.size() || pageFragments.get(position) == null) {
                pageFragments.put(position, NewsItemFragment_.builder().channelId(channel.getId()).build());
            }
            return pageFragments.get(position);
        }

        /**
         * 使用这个api，默认最后一个item不会被destroy
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the last channel's page is created, the offscreen limit is raised to the
            // channel count. With 5 channels, creating position 4 sets the limit to 5, so every
            // page stays alive.
            if (position == subscribChannels.size() - 1) {
                viewPager.setOffscreenPageLimit(subscribChannels.size());

            }
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MedicalNews channel = subscribChannels.get(position);
            return channel.getTitle();
        }

        @Override
        public int getCount() {
            // Returns 0 before the channels load and after onDetach, which keeps getItem from
            // reading a null list.
            return subscribChannels == null ? 0 : subscribChannels.size();
        }
    }

}

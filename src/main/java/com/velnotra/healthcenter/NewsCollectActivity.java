/*
 * Lists the news items saved in preferences as the user's collection, and opens one in
 * NewsDetailActivity on tap. The collection is read once from infoFile as JSON in initView, which
 * also logs an analytics event. When the detail screen returns RESULT_OK with the
 * "common_data_key" flag false, the tapped row is removed from the adapter.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.healthcenter.adapter.NewsItemAdapter;
import com.velnotra.util.JsonUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_news_collect)
public class NewsCollectActivity extends ActivityBase {
	
	@Bean
	NewsItemAdapter newsItemAdapter;
	@ViewById
	TextView tvTitle;
	@ViewById
	ListView lvContent;
	
	/**
	 * Row of the last tap, kept so onActivityResult knows which row to drop. Request code 0 ties
	 * the launch and the result together.
	 */
	private int itemClickPosition;
	@Pref
	InfoFile_ infoFile;

	@AfterViews
	void initView() {
		tvTitle.setText("我的收藏");
		//友盟统计;
		MobclickAgent.onEvent(this, "collection");
		
		lvContent.setAdapter(newsItemAdapter);
		
		String newsCollect = infoFile.userNewsCollect().get();
		List<MedicalNews> newsList = JsonUtil.json2Any(newsCollect, new TypeToken<List<MedicalNews>>(){}.getType());
		if(newsList == null || newsList.size() == 0){
			warningNoData();
		}
		newsItemAdapter.addAll(newsList);
	}
	
	@ItemClick
	void lvContent(int position){
		itemClickPosition = position;
		MedicalNews news = newsItemAdapter.getItem(position);
		// The detail screen is opened as already collected and as reached from the user's own
		// area, holding the news item of the tapped row.
		NewsDetailActivity_.intent(this).isCollect(true).isFromAboutMeFragment(true).medicalNews(news).startForResult(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == ActivityBase.RESULT_OK){
			// A missing flag defaults to true, which keeps the row.
			boolean isCollect = data.getBooleanExtra("common_data_key", true);
			if(!isCollect){
				newsItemAdapter.removeItem(itemClickPosition);
			}
		}
	}

}

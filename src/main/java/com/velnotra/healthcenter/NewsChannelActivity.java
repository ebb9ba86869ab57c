/*
 * Lets the user choose news channels to subscribe to and stores the choice in preferences.
 * initView fetches the channel list through DataHelper. The Handler then marks channels whose ids
 * appear in the subscription JSON saved earlier in infoFile, and fills the adapter. Taps toggle
 * channels in selectedChannels. Both the done button and back go through saveUserSubsribed, which
 * writes the picks as JSON and finishes.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalNews;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.NewsChannelAdapter;
import com.velnotra.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_news_channel)
public class NewsChannelActivity extends ActivityBase {
	@Bean
	DataHelper dataHelper;
	
	@Bean
	NewsChannelAdapter newsChannelAdapter;
	
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnRight;
	@ViewById
	ListView lvContent;
	
	/**
	 * Created in initView before the request is sent, so both the callback and the tap listener
	 * can add to it.
	 */
	List<MedicalNews> selectedChannels;
	
	@Pref
	InfoFile_ infoFile;
	
	@AfterViews
	void initView() {
		tvTitle.setText("订阅频道");
		btnRight.setText("完成");
		btnRight.setVisibility(View.VISIBLE);
		
		lvContent.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvContent.setAdapter(newsChannelAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MedicalNews medicalChannel = newsChannelAdapter.getData().get(position);
				// A tapped channel that is already picked is unchecked and removed; any other is
				// checked and added. The adapter is then refreshed to redraw the marks.
				if(selectedChannels.contains(medicalChannel)){
					medicalChannel.checked = false;
					selectedChannels.remove(medicalChannel);
				}else{
					medicalChannel.checked = true;
					selectedChannels.add(medicalChannel);
				}
				newsChannelAdapter.notifyDataSetChanged();
			}
		});
        selectedChannels = new ArrayList<MedicalNews>();
        showLoading(null);
        dataHelper.newsChannels(callback);
	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_newsChannelList:
				if(result.getStatus() == Result.STATUS_SUCCESS){
					List<MedicalNews> list = MedicalNews.buildChannels(result.getData());
					if(list==null || list.size()==0){
						warningNoData();
					}else{
						// Stored subscriptions are read back from JSON as MedicalNews. A channel
						// is pre-selected when any stored entry has the same id, and the inner
						// break keeps each channel from being added twice.
						List<MedicalNews> subscribeds = JsonUtil.json2Any(infoFile.userNewsSubscribedContent().get(), new TypeToken<List<MedicalNews>>(){}.getType());
						if(subscribeds!=null && subscribeds.size()>0){
							for(MedicalNews channel : list){
								for(MedicalNews subscribe : subscribeds){
									if(channel.getId() == subscribe.getId()){
										channel.checked = true;
										selectedChannels.add(channel);
										break;
									}
								}
							}
						}
						newsChannelAdapter.addAll(list);						
					}
					
				}else if(result.getStatus() == Result.STATUS_NO_NETWORK){
					warningNoConnect();
				}else{
					warningUnknow(result);
				}
				break;
			}
		}
	};
	
	@Click
	void btnRight(){
		// With nothing picked, done warns and keeps the screen open. Otherwise the success toast
		// is shown before saving and finishing.
		if(selectedChannels.size() == 0 ){
			showToastLong("当前未选中任何频道，请至少选择一项！");
		}else{
			showToastShort("订阅成功！");
			saveUserSubsribed();
		}
	}
	
	@Click
	void btnLeft(){
		onBackPressed();
	}
	
	/**
	 * Back does not call the superclass; it saves and finishes instead, so leaving by back also
	 * keeps the current picks.
	 */
	@Override
	public void onBackPressed() {
		saveUserSubsribed();
	}
	
	private void saveUserSubsribed(){
		// With no picks, the stored subscriptions are left as they were and the caller gets
		// RESULT_CANCELED.
		if(selectedChannels.size() > 0){
			infoFile.userNewsSubscribedContent().put(JsonUtil.toJson(selectedChannels));
			setResult(RESULT_OK);
		}else{
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

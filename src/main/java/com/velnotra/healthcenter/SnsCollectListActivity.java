/*
 * Lists the topics the user has collected, read from a JSON string in infoFile. The list is
 * reloaded in every onResume, so entries changed on other screens show up on return. Tapping an
 * entry opens its detail screen by id.
 */
package com.velnotra.healthcenter;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.CollectEntity;
import com.velnotra.healthcenter.adapter.CollectsAdapter;
import com.velnotra.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.collect_list)
public class SnsCollectListActivity extends ActivityBase{
	@ViewById
	TextView tvTitle;
	@ViewById
	ListView lvSnsCollect;
	ArrayList<CollectEntity> collects;
	private CollectsAdapter collectsAdapter;
	@Pref
	InfoFile_ infoFile;
	
	@AfterViews
	void initView(){
		tvTitle.setText("话题收藏");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The TypeToken keeps the generic element type so the JSON becomes a list of
		// CollectEntity.
		collects = JsonUtil.json2Any(infoFile.collects().get(), new TypeToken<List<CollectEntity>>(){}.getType());

		if(collects!=null){
			collectsAdapter = new CollectsAdapter(collects,this);
			lvSnsCollect.setAdapter(collectsAdapter);
			collectsAdapter.notifyDataSetChanged();
		}else {
			showToastShort("没有数据");
		}
	}
	
	@ItemClick
	void lvSnsCollect(int position){
		// Reads the list from the latest onResume, which is the same list the adapter shows.
		SnsDetailActivity_.intent(this).snsId(collects.get(position).getId()).start();
	}
	
	
}

/*
 * Fetches the cities open for booking and shows them in a fast-scroll list. The chosen city goes
 * back to the caller under the extra "city" with RESULT_OK. callback parses the JSON reply into
 * citys and then builds a ContentAdapter. That adapter maps section letters to list positions for
 * the fast-scroll index.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.Result;
import com.woozzu.android.util.StringMatcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_citys)
public class SelectCityActivity extends ActivityBase {

	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvTitle;
	@ViewById
	ListView lvContent;
	
	private List<String> citys;
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result) msg.obj;

			switch (msg.what) {
			case R.id.data_reservableCitys:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					try {
						// optJSONArray gives null when "list" is absent or is not an array. Only
						// invalid JSON reaches the catch.
						JSONArray jsonArr = new JSONObject(result.getData()).optJSONArray("list");
						// A reply without "list" counts as an empty one.
						if (jsonArr == null) {
							jsonArr = new JSONArray();
						}
						// The list is allocated only on the first reply. Any later reply appends
						// to the same list.
						if (citys == null) {
							citys = new ArrayList<String>(jsonArr.length());
						}

						for (int i = 0; i < jsonArr.length(); i++) {
							citys.add(jsonArr.optString(i));
						}
					} catch (JSONException e) {
						// A parse error returns without a toast; the spinner was already stopped
						// above.
						return;
					}

					// An empty result shows a toast and sets no adapter, so the list stays blank.
					if (citys == null || citys.size() <= 0) {
						showToastShort("没有可供预约的城市");
						return;
					}
					
					initCityAdapter();

				} else {
					warningUnknow(result);
				}

				break;
			default:
				break;
			}

		}

	};
	
	@AfterViews
	void initView(){
		tvTitle.setText("选择城市");
		
		showLoading(null);
		dataHelper.reservableCitys(callback);
	}
	
	private void initCityAdapter(){
		ContentAdapter adapter = new ContentAdapter(this, R.layout.item_text_title, citys);
		lvContent.setAdapter(adapter);
		lvContent.setFastScrollEnabled(true);
	}
	
	@ItemClick
	void lvContent(int position){
		String city = citys.get(position);
		
		// The city is added to this activity's own launching intent, which is then returned as the
		// result.
		Intent intent = getIntent();
		intent.putExtra("city", city);
		
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer{
		/**
		 * Index 0, "#", stands for items starting with a digit. Indexes 1 to 26 are the letters A
		 * to Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		public ContentAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be selected
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						for (int k = 0; k <= 9; k++) {
							if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k)))
								return j;
						}
					} else {
						if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Builds one single-character string per character of mSections, which gives 27
			// sections in the same order as the indexes used by getPositionForSection.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}


}

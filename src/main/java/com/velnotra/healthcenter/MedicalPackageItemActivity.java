/*
 * Shows the component item names of one examination package and returns the tapped name to the
 * caller. initView titles the screen with the package name and requests the items by package code,
 * sex and marital status. The Handler parses the reply's "list" array into packageItems, and only
 * then builds a ContentAdapter over it. Tapping a row puts that name in the launching intent under
 * the "city" key and finishes with RESULT_OK. The adapter offers fast-scroll sections '#' and A to
 * Z.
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
import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.woozzu.android.util.StringMatcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体检项下组件列表
 */
@EActivity(R.layout.activity_citys)
public class MedicalPackageItemActivity extends ActivityBase {

    @Bean
    DataHelper dataHelper;

    @Extra
    MedicalRecord medicalRecord;
    @Extra
    MedicalPackage medicalPackage;

    @ViewById
    TextView tvTitle;
    @ViewById
    ListView lvContent;

    /**
     * Filled by the callback and null until the first successful reply. The item click reads it by
     * list position, which lines up with the adapter built over this same list.
     */
    private List<String> packageItems;

    @AfterViews
    void initView() {
        tvTitle.setText(medicalPackage.getName());

        showLoading(null);
        dataHelper.medicalPackageItems(medicalPackage.getCode(), medicalRecord.getUserInfo().getSex(),
                medicalRecord.getUserInfo().getMarital(), callback);
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {

        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
            case R.id.data_medicalPackageItems:
                if (result.getStatus() == Result.STATUS_SUCCESS) {
                    try {
                        // The reply data is a JSON object whose "list" array holds one object per
                        // component item.
                        JSONArray jsonArr = new JSONObject(result.getData()).optJSONArray("list");
                        // A reply without "list" counts as an empty one.
                        if (jsonArr == null) {
                            jsonArr = new JSONArray();
                        }
                        // The list is created only once, so a later reply would append to the
                        // earlier names rather than replace them.
                        if (packageItems == null) {
                            packageItems = new ArrayList<String>(jsonArr.length());
                        }
                        for (int i = 0; i < jsonArr.length(); i++) {
                            // optString gives an empty string when an entry has no itemName, so
                            // such rows are kept as blank names.
                            String itemName = jsonArr.optJSONObject(i).optString("itemName");
                            packageItems.add(itemName);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON leaves both the loop and the switch, with no toast and no
                        // adapter. The loading indicator was already stopped above.
                        break;
                    }
                    if (packageItems == null || packageItems.size() <= 0) {
                        showToastShort("暂无数据！");
                    } else {
                        initPackageItemAdapter();
                    }
                } else {
                    // Every non-success status, including loss of network, goes to the generic
                    // warning here.
                    warningUnknow(result);
                }
                break;
            }
        };
    };

    private void initPackageItemAdapter() {
        // A new adapter is built each time, over the shared packageItems list.
        ContentAdapter adapter = new ContentAdapter(this, R.layout.item_text_title, packageItems);
        lvContent.setAdapter(adapter);
        lvContent.setFastScrollEnabled(true);
    }

    @ItemClick
    void lvContent(int position) {
        // The position indexes packageItems directly, since the adapter wraps that same list.
        String city = packageItems.get(position);
        Intent intent = getIntent();
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer {

        /**
         * Section index 0 is '#', for names starting with a digit; indexes 1 to 26 are the letters
         * at those places.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public ContentAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Returns the position of the first item whose name starts with the section's character,
         * as judged by StringMatcher.match. For section 3 ('C') with no C names, it tries B, then
         * A, then the digit section. It falls back to position 0 when nothing matches.
         */
        @Override
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will
            // be selected
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    // An item without a name has no first character to match.
                    if (getItem(j).length() == 0)
                        continue;
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)),
                                String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0.
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds one single-character label per character of mSections, 27 in all, in the same
            // order the section indexes use.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }
}

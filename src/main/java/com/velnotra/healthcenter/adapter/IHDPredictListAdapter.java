/*
 * Turns a list of IHDItem into an editable form, one row per item, with the item list itself
 * holding the form's state. Each row shows the item's label and then, depending on that label,
 * either a checkbox for the sex or smoking question or a text field. getView inflates a new row on
 * every call and attaches listeners that write the user's input back into the row's IHDItem as a
 * string. Items come in through addAll and are removed by clearData.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velnotra.data.entity.IHDItem;
import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IHDPredictListAdapter extends BaseAdapter {
	
	private List<IHDItem> ihdItems;
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Appends groups to the backing list without sending any change notification.
	 */
	public void addAll(ArrayList<IHDItem> groups) {
		ihdItems.addAll(groups);

	}
	
	public IHDPredictListAdapter(Context context) {
		mContext = context;
		ihdItems = new ArrayList<IHDItem>();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * notifyDataSetInvalidated tells the list that the old data is no longer valid at all, rather
	 * than just changed.
	 */
	public void clearData() {
		ihdItems.clear();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {

		return ihdItems.size();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		// convertView is never used, so every call builds a fresh row with fresh listeners and
		// carries nothing over from an earlier binding.
		View view = mInflater.inflate(R.layout.item_ihd_predict, parent, false);
		TextView tvIDHItem = (TextView) view.findViewById(R.id.tvIDHItem);
		EditText etIDHValue = (EditText) view.findViewById(R.id.etIDHValue);
		CheckBox chSex = (CheckBox) view.findViewById(R.id.chSex);
		CheckBox chSmk = (CheckBox) view.findViewById(R.id.chSmk);
		final IHDItem idhItem = ihdItems.get(i);
        tvIDHItem.setText(idhItem.getLabel()) ;
        // Labels are matched exactly. A stored value of "1" checks the box; any other value,
        // including null, leaves it unchecked.
        if("性别".equals(idhItem.getLabel())){
        	etIDHValue.setVisibility(View.GONE);
        	chSex.setVisibility(View.VISIBLE);
        	chSex.setChecked("1".equals(idhItem.getValue()));
        }else if("是否吸烟".equals(idhItem.getLabel())){
        	etIDHValue.setVisibility(View.GONE);
        	chSmk.setVisibility(View.VISIBLE);
        	chSmk.setChecked("1".equals(idhItem.getValue()));
        } else {
        	chSex.setVisibility(View.GONE);
        	chSmk.setVisibility(View.GONE);
        	// A blank value leaves the field empty and clickable. A filled value is shown as text
        	// with clicking turned off. Focus stays enabled in both branches.
        	if(StringUtil.isBlank(idhItem.getValue())){
        		etIDHValue.setClickable(true);
        		etIDHValue.setFocusable(true);
        	}else{
        		etIDHValue.setClickable(false);
        		etIDHValue.setFocusable(true);
        		etIDHValue.setText(idhItem.getValue());
        	}
        }
        // Typed text and check states go back into the item (checked as "1", else "0"), so a row
        // inflated again shows them.
        CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		idhItem.setValue(isChecked ? "1" : "0");
        	}
        };
        chSex.setOnCheckedChangeListener(onChecked);
        chSmk.setOnCheckedChangeListener(onChecked);
        // The watcher is attached after setText, so the initial fill does not write back into the
        // item.
        etIDHValue.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	}

        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        	}

        	@Override
        	public void afterTextChanged(Editable s) {
        		// Each edit replaces the value with the whole current text, so clearing the field
        		// stores an empty string.
        		idhItem.setValue(s.toString());
        	}
        });
		return view;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public Object getItem(int i) {
		
		// Returns null only for an empty list; with items present, an index out of range still
		// throws from get.
		return ihdItems != null && ihdItems.size() >0 ? ihdItems.get(i) : null;
	}

}

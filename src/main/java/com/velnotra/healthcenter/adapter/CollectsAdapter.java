/*
 * Lists collected entries, each row showing the title, author and collect time of a CollectEntity.
 * Row views are reused through a ViewHold tag. The list is either a new one owned by the adapter
 * or the caller's own list, used directly. addList and clearData change the list without calling
 * notifyDataSetChanged, so the caller must refresh the view after them.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnotra.data.entity.CollectEntity;
import com.velnotra.healthcenter.R;

import java.util.ArrayList;
import java.util.List;

public class CollectsAdapter extends BaseAdapter {
	private List<CollectEntity> collects;
	private Context context;

	/**
	 * This constructor starts with an empty list of the adapter's own, which addList fills.
	 */
	public CollectsAdapter(Context context) {
		this.context = context;
		this.collects = new ArrayList<CollectEntity>();
	}

	/**
	 * Keeps the caller's list itself, so the caller's later edits show here, and addList or
	 * clearData change the caller's list too. A null list is skipped by addList and clearData.
	 */
	public CollectsAdapter(List<CollectEntity> collects, Context context) {
		this.collects = collects;
		this.context = context;
	}

	public void addList(List<CollectEntity> collects) {
		if(this.collects != null){
			this.collects.addAll(collects);
		}
	}

	public void clearData() {
		if(this.collects != null){
			this.collects.clear();
		}
	}

	@Override
	public Object getItem(int i) {
		return collects.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHold viewHolder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.collect_item, null);
			viewHolder = new ViewHold();
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvCollectTitle);
			viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tvCollectAuthor);
			viewHolder.tvTime = (TextView) view.findViewById(R.id.tvCollectTime);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) view.getTag();
		}
		final CollectEntity collect = collects.get(i);
		viewHolder.tvTitle.setText(collect.getTitle());
		viewHolder.tvAuthor.setText(collect.getAuthor());
		viewHolder.tvTime.setText(collect.getCollectTime());
		return view;
	}

	static class ViewHold {
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvTime;
	}

	@Override
	public int getCount() {
		return collects.size();
	}

}

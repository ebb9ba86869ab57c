/*
 * A ListView that offers its own item-click interface, whose callback receives this view typed as
 * PLA_AdapterView. setOnItemClickListener adapts that interface to the standard AdapterView
 * listener.
 */
package com.velnotra.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * XListView 的基类，提供带本控件作 parent 的点击回调接口。
 */
public class PLA_AdapterView<T extends ListAdapter> extends ListView {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * position 含头部行在内，与 ListView 的计数相同。
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		// Null clears the underlying listener instead of wrapping a null callback.
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes this outer view instead of the parent argument; position and id go
				// through unchanged.
				listener.onItemClick(PLA_AdapterView.this, view, position, id);
			}
		});
	}
}

/*
 * Turns drags at the top of the list into a growing header that triggers a refresh when released
 * past 60 dp, and adds a clickable footer that triggers loading more. The header text view's
 * height is the only pull state. mRefreshing and mLoading block repeat callbacks until the caller
 * ends them with stopRefresh and stopLoadMore. setPullLoadEnable must be called before setAdapter,
 * which adds the footer at most once.
 */
package com.velnotra.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的列表。
 * 构造时加入自己的刷新头部（不可选），所以数据行从 1 开始计数，调用方再加的头部排在它后面。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉距离按此比例折算成头部高度 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * Its layout height doubles as the current pull distance that onTouchEvent reads.
	 */
	private final TextView mHeaderText;
	private final TextView mFooterView;
	private final int mRefreshHeight;
	private IXListViewListener mListener;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * -1 means no gesture is in progress. It is reset on up or cancel, so the next event seeds it
	 * again.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (60 * density);
		int padding = (int) (12 * density);

		// ListView 不按高度 0 量头部，所以包一层 LinearLayout，改里面文字的高度
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderText.setPadding(0, 0, 0, padding);
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as unselectable and with no data, so taps on the header do not fire item clicks.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, padding, 0, padding);
		// 列表外量过的尾部（如 setXListViewHeightBasedOnChildren）也有布局参数，改文字时才不出错
		mFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard stops repeated taps from calling onLoadMore again before stopLoadMore
				// runs.
				if (!mLoading && mListener != null) {
					mLoading = true;
					mFooterView.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
	}

	/**
	 * 需在 setAdapter 之前调用，底部“加载更多”随 setAdapter 加入。
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The count check stops a second setAdapter call from adding the footer twice. It also
		// skips the footer if a caller has added any footer of its own.
		if (mEnablePullLoad && getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setText("加载更多");
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
		// Negative heights from an upward drag clamp to 0.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
		if (mRefreshing) {
			mHeaderText.setText("正在刷新...");
		} else {
			// Past mRefreshHeight the label tells the user that releasing will refresh.
			mHeaderText.setText(lp.height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderText.getLayoutParams().height;
			// Pulls only while the first row is showing; once the header is open, upward moves
			// shrink it too. With OFFSET_RATIO at 1.8, a 90 px drag adds 50 px.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / OFFSET_RATIO));
				// Keeps the list pinned at the top while the header grows, instead of letting it
				// scroll.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Released past the threshold: the header is held at the refresh height and the
			// listener is notified once.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& mHeaderText.getLayoutParams().height > mRefreshHeight) {
				mRefreshing = true;
				setHeaderHeight(mRefreshHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		default:
			break;
		}
		// Super still handles every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}

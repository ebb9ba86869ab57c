/*
 * Shows one community post chosen by snsId: its author, title, text, pictures and attached medical
 * reports, then a paged pull-to-refresh list of replies and a box for sending a new reply.
 * setupView requests the post detail, and every network reply comes back through the callback
 * Handler, routed by msg.what. The detail must arrive and set snsInfo before any comment page can
 * be fetched. pageIndex and loadStatus are shared state read when a page returns: LOAD_REFRESH
 * replaces the adapter's rows and LOAD_MORE appends them. Favourites are a JSON list in the
 * infoFile preferences, read in showView and rewritten by btnCollect on each toggle.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.CollectEntity;
import com.velnotra.data.entity.CombItem;
import com.velnotra.data.entity.ComentInfo;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.SnsInfo;
import com.velnotra.healthcenter.adapter.GridPicAdapter;
import com.velnotra.healthcenter.adapter.MedicalReportAdapter;
import com.velnotra.healthcenter.adapter.SnsContentParentAdapter;
import com.velnotra.util.CommUtil;
import com.velnotra.util.JsonUtil;
import com.velnotra.util.StringUtil;
import com.velnotra.view.ScrollGridView;
import com.velnotra.view.ScrollListView;
import com.velnotra.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_sns_detail)
public class SnsDetailActivity extends ActivityBase {

	/**
	 * Values for loadStatus that decide whether the next comment page replaces the list or extends
	 * it.
	 */
	public static final int LOAD_REFRESH = 0;
	public static final int LOAD_MORE = 1;
	/**
	 * Row under which onActivityResult inserts a returned child reply; being static, it is shared
	 * by every instance of this activity.
	 */
	public static int commentParentPosition;

	@ViewById
	TextView tvTitle, tvName, tvTarget, tvContent, tvTime, tvTip;

	@ViewById
	Button btnCollect, btnComment;

	@ViewById
	ScrollGridView gvPic;

	@ViewById
	ScrollListView lvReport;

	@ViewById
	ImageView ivAvatarMe;

	@ViewById
	EditText etComment;

	@ViewById
	LinearLayout llDoctor;

	@ViewById
	XListView lvContent;
	@Bean
	SnsContentParentAdapter contentParentAdapter;
	/**
	 * Holds only the most recently fetched page; the adapter keeps the accumulated rows.
	 */
	private List<ComentInfo> commInfos;

	@Extra
	long snsId;

	@Bean
	DataHelper dataHelper;

	@Bean
	GridPicAdapter picAdapter;

	@Bean
	MedicalReportAdapter reportAdapter;

	/**
	 * Favourite list parsed from preferences; stays null until showView parses something, and
	 * btnCollect creates it when needed.
	 */
	List<CollectEntity> collects;

	private SnsInfo snsInfo;

	@Pref
	InfoFile_ infoFile;
	/**
	 * Starts at 1; refreshData resets it to 1 and onLoadMore advances it before fetching.
	 */
	private int pageIndex = 1;
	private int loadStatus = LOAD_REFRESH;

	@AfterViews
	void setupView() {
		tvTitle.setText(getString(R.string.health_content_deatil));
		contentParentAdapter.setSnsId(snsId);
		initXListView();
		showLoading(null);
		// The only request made at start; its data_sns_detail reply calls showView, which then
		// requests the first comment page.
		dataHelper.getSNSDetailById(snsId, callback);
	}

	private void initXListView() {
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(mixListViewListener);
		lvContent.setAdapter(contentParentAdapter);
	}

	XListView.IXListViewListener mixListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			CommUtil.logI("Test", "onRefresh called:");
			refreshData();
		}

		public void onLoadMore() {
			CommUtil.logI("Test", "onLoadMore called:");
			// More rows are requested only while the loaded count is zero or a multiple of 20. For
			// example, 40 rows moves pageIndex from 2 to 3 and fetches, while 45 rows shows the
			// "no more data" toast and stops the footer.
			if (contentParentAdapter.getCount() <= 0
					|| contentParentAdapter.getCount() % 20 == 0) {
				// A pageIndex of 0 is left as it is; from 1 it moves to 2.
				if (pageIndex != 0) {
					pageIndex++;
				}
				loadStatus = LOAD_MORE;
				getSnsComments();
			} else {
				showToastLong("没有更多的数据!");
				stopLoadMore();
			}
		}
	};

	/**
	 * Used by pull-to-refresh and after a reply is sent successfully; always returns to page 1 in
	 * replace mode.
	 */
	public void refreshData() {
		pageIndex = 1;
		loadStatus = LOAD_REFRESH;
		getSnsComments();
	}

	@UiThread
	void stopRefresh() {
		lvContent.stopRefresh();
	}

	@UiThread
	void stopLoadMore() {
		lvContent.stopLoadMore();
	}

	/**
	 * Whether this post is in the favourites list; set by showView and flipped by btnCollect.
	 */
	private boolean isCollect;

	private void showView() {
		// Reparsed from the stored JSON each time the detail is shown.
		collects = JsonUtil.json2Any(
				infoFile.collects().get(),
				new TypeToken<List<CollectEntity>>() {
				}.getType());
		if (collects != null && collects.size() > 0) {
			for (CollectEntity collect : collects) {
				// Matching is by id only; a match also switches the button to its pressed
				// drawable.
				if (collect.getId() == snsInfo.getSnsId()) {
					isCollect = true;
					btnCollect.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_collect_press));
				}
			}
		}
		tvTarget.setText(snsInfo.getSnsTitle());
		tvName.setText(snsInfo.getUserNickName() + " 楼主");
		tvTime.setText(snsInfo.getGmtCreated());
		tvContent.setText(snsInfo.getSnsContent());
		String userPhoto = snsInfo.getUserPhoto();
		if (ivAvatarMe != null && StringUtil.isNotBlank(userPhoto)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(userPhoto, ivAvatarMe);
		}
		// With no pictures the grid is hidden rather than given an empty adapter.
		if (snsInfo.getPics().size() > 0) {
			picAdapter.addData(snsInfo.getPics());
			gvPic.setAdapter(picAdapter);
		} else {
			gvPic.setVisibility(View.GONE);
		}

		if (snsInfo.getReports() != null && !snsInfo.getReports().isEmpty()) {
			reportAdapter.addData(snsInfo.getReports());
			lvReport.setAdapter(reportAdapter);
		} else {
			llDoctor.setVisibility(View.GONE);
		}
		// Comments are fetched only when the post reports at least one; otherwise tvTip replaces
		// the list until a reply is sent successfully.
		if (snsInfo.getSnsCommentNum() > 0) {
			getSnsComments();
		} else {
			tvTip.setVisibility(View.VISIBLE);
			lvContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks nothing until snsInfo is set. The reply arrives on callback as data_sns_comment_detail
	 * and uses the current pageIndex and loadStatus.
	 */
	private void getSnsComments() {
		// 详情未到（或取详情失败）时收起刷新，详情到后 showView 从第一页取
		if (snsInfo == null) {
			pageIndex = 1;
			loadStatus = LOAD_REFRESH;
			stopRefresh();
			stopLoadMore();
			return;
		}
		showLoading(null);
		// pageIndex is read now, and loadStatus is read later when the reply is handled.
		dataHelper.getSnsCommentById(String.valueOf(snsInfo.getSnsId()),
				pageIndex, callback);
	}

	@Click({ R.id.btnComment, R.id.tvTarget, R.id.tvTip, R.id.llDoctor })
	void onViewClick(View v) {
		// Clicks before the detail arrives are ignored. Of the four ids bound here, only
		// btnComment has an action; the other three fall to default.
		if (snsInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btnComment:
			String comment = etComment.getText().toString();
			if (StringUtil.isBlank(comment)) {
				showToastShort("评论内容不能为空，请输入");
				etComment.requestFocus();
				return;
			} else {
				// The field is cleared as soon as the request is sent, before the result is known.
				etComment.setText("");
				showLoading("提交评论中...");
				dataHelper.sendSnsComment("" + snsInfo.getSnsId(), comment, "",
						callback);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommUtil.logI("Test", "onActivityResult called");
		// Request code 0 returns a child reply under "common_data_key". It is inserted under
		// commentParentPosition, and the list height is recomputed from its children.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ComentInfo info = (ComentInfo) data
					.getSerializableExtra("common_data_key");
			contentParentAdapter.addChildComentData(info, commentParentPosition);
			CommUtil.setXListViewHeightBasedOnChildren(lvContent);
		}
	}

	@Click
	void btnCollect() {
		if (snsInfo == null) {
			return;
		}
		// collects may still be null if nothing was stored, so an empty list is started.
		if (collects == null) {
			collects = new ArrayList<CollectEntity>();
		}
		CollectEntity tempCollect;
		// Removal changes state only when an entry with this post's id is found.
		if (isCollect) {
			tempCollect = null;
			for (CollectEntity collect : collects) {
				if (snsInfo.getSnsId() == collect.getId()) {
					tempCollect = collect;
					break;
				}
			}
			if (tempCollect != null) {
				collects.remove(tempCollect);
				showToastShort("取消成功");
				isCollect = false;
				btnCollect.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_collect));
			}

		} else {
			// Any existing entry for this post is removed first, so adding it again does not leave
			// two entries for it. The new entry records today's date as year/month/day.
			tempCollect = null;
			for (CollectEntity collect : collects) {
				if (snsInfo.getSnsId() == collect.getId()) {
					tempCollect = collect;
					break;
				}
			}
			if (tempCollect != null) {
				collects.remove(tempCollect);
				isCollect = false;
			}
			tempCollect = new CollectEntity();
			tempCollect.setId(snsInfo.getSnsId());
			tempCollect.setTitle(snsInfo.getSnsTitle());
			tempCollect.setAuthor(snsInfo.getUserNickName());
			tempCollect.setCollectTime(new SimpleDateFormat("yyyy/MM/dd")
					.format(new Date()));
			collects.add(tempCollect);
			showToastShort("收藏成功");
			btnCollect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_collect_press));
			isCollect = true;
		}
		// The whole list is written back to preferences after every toggle, in either direction.
		infoFile.collects().put(JsonUtil.toJson(collects));
	}

	public void sendReply(ComentInfo group) {

	}

	public void personCenter(ComentInfo group) {

	}

	/**
	 * Opens the gallery screen for the tapped picture's URL.
	 */
	@ItemClick
	void gvPic(CombItem item) {
		SnsGallaryPicActivity_.intent(this)
				.imageUrl(item.getImgUrl())
				.start();
	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, including ids that fall to
			// default.
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			// 圈子详情
			case R.id.data_sns_detail:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					snsInfo = JsonUtil.getInstance().json2Obj(result.getData(),
							SnsInfo.class);
					// A null parse result shows the no-data warning instead of the view.
					if (snsInfo != null) {
						showView();
					} else {
						warningNoData();
					}
				} else {
					warningUnknow(result);
				}
				break;
			// 回贴列表
			case R.id.data_sns_comment_detail:
				// Header and footer are stopped whatever the outcome.
				stopRefresh();
				stopLoadMore();
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					commInfos = ComentInfo.buildCommentList(result.getData(),
							snsInfo.getUserId());
					// An empty page leaves the adapter unchanged, so a refresh that returns
					// nothing keeps the old rows.
					if (commInfos != null && !commInfos.isEmpty()) {
						if (loadStatus == LOAD_MORE) {
							contentParentAdapter.addData(commInfos);
						} else if (loadStatus == LOAD_REFRESH) {
							contentParentAdapter.refreshData(commInfos);
						}
						contentParentAdapter.setUserId(snsInfo.getUserId());
						CommUtil.setXListViewHeightBasedOnChildren(lvContent);
					}
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_sns_comment:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					// The new comment is not inserted directly; refreshData reloads page 1 in
					// replace mode, which shows it.
					ComentInfo.buildComment(result.getData());
					showToastLong("评论成功!");
					if (tvTip.getVisibility() == View.VISIBLE) {
						tvTip.setVisibility(View.GONE);
						lvContent.setVisibility(View.VISIBLE);
					}
					refreshData();
				} else {
					// A missing network gets its own warning instead of the generic one.
					if (result.getStatus() == Result.STATUS_NO_NETWORK) {
						warningNoConnect();
					} else {
						warningUnknow(result);
					}
				}
				break;

			default:
				break;
			}
		}
	};
}

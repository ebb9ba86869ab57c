/*
 * Builds the "me" screen. Once its views are bound, it applies an icon font to the row labels,
 * attaches one shared click listener to every row, and asks the hosting MainActivity to refresh
 * the login display. Clicks are routed by view id. The person row opens the profile or the login
 * screen. Four rows go through the activity's login check with a target screen and a prompt. The
 * rest open mail, sharing or the about screen. updateLoginState sets the name and either resets
 * the avatar or reloads it through ImageLoader, and it relies on initView having set mainActivity
 * first.
 */
package com.velnotra.healthcenter.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.healthcenter.AboutUsActivity_;
import com.velnotra.healthcenter.LoginActivity_;
import com.velnotra.healthcenter.MainActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserCollectCategoryActivity_;
import com.velnotra.healthcenter.UserEvaluateListActivity_;
import com.velnotra.healthcenter.UserInfoActivity_;
import com.velnotra.healthcenter.UserReportListActivity_;
import com.velnotra.healthcenter.UserReserveListActivity_;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is the one inflated for this fragment; view fields below are filled by id
 * before initView runs.
 */
@EFragment(R.layout.fragment_about_me)
public class AboutMeFragment extends BaseFragment {

	private static final String TAG = "AboutMeFragment";

	@ViewById
	LinearLayout llPerson;
	@ViewById
	LinearLayout llRecord;
	@ViewById
	LinearLayout llEvaluate;
	@ViewById
	LinearLayout llReserve;
	@ViewById
	LinearLayout llCollect;
	@ViewById
	LinearLayout llFeedback;
	@ViewById
	LinearLayout llShare;
	@ViewById
	LinearLayout llAbout;
	@ViewById
	TextView tvArrow;
	@ViewById
	TextView tvReport;
	@ViewById
	TextView tvEvaluate;
	@ViewById
	TextView tvReserve;
	@ViewById
	TextView tvCollect;
	@ViewById
	TextView tvFeedback;
	@ViewById
	TextView tvShare;
	@ViewById
	TextView tvAbout;
	@ViewById
	RoundedImageView ivAvatar;
	@ViewById
	TextView tvName;
	FeedbackAgent feedbackAgent;
	/**
	 * Null until initView runs, so clicks and updateLoginState both depend on initView having run
	 * first.
	 */
	private MainActivity mainActivity;
	
	@AfterViews
	void initView()  {
		// The cast fails with ClassCastException if the fragment is hosted by any activity other
		// than MainActivity.
		mainActivity = (MainActivity) getActivity();
		
		// One Typeface is loaded from assets each time the views are bound and shared by all eight
		// icon labels.
		Typeface tf = Typeface.createFromAsset(mainActivity.getAssets(), "fontawesome.ttf");
		tvArrow.setTypeface(tf);
		tvReport.setTypeface(tf);
		tvEvaluate.setTypeface(tf);
		tvReserve.setTypeface(tf);
		tvCollect.setTypeface(tf);
		tvFeedback.setTypeface(tf);
		tvShare.setTypeface(tf);
		tvAbout.setTypeface(tf);
		// Every row uses the same listener, which tells them apart by view id.
		llPerson.setOnClickListener(clickListener);
		llRecord.setOnClickListener(clickListener);
		llEvaluate.setOnClickListener(clickListener);
		llReserve.setOnClickListener(clickListener);
		llCollect.setOnClickListener(clickListener);
		llFeedback.setOnClickListener(clickListener);
		llShare.setOnClickListener(clickListener);
		llAbout.setOnClickListener(clickListener);

		// Called last, so the views and listeners above are ready before the activity updates the
		// login display.
		mainActivity.updateLoginState();
	}
	
	
	  
    //实现onClickListener接口 
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.llPerson:
            	// Both screens are started from the activity with request codes 0 and 2, so the
            	// activity, not this fragment, receives their results.
            	if(mainActivity.checkLogin()){
					UserInfoActivity_.intent(mainActivity).startForResult(0);
            	}else{
					LoginActivity_.intent(mainActivity).startForResult(2);
            	}
				break;
			case R.id.llRecord:
				// Hands the activity's checkLogin the screen to open and the prompt to show when
				// the user is not logged in.
				mainActivity.checkLogin(new Intent(getActivity(), UserReportListActivity_.class),"您尚未登录，请登录后可查看体检报告。");
				break;
			case R.id.llEvaluate:
				mainActivity.checkLogin(new Intent(getActivity(), UserEvaluateListActivity_.class),"您尚未登录，请登录后可查看我的评估。");
				break;
			case R.id.llReserve:
				mainActivity.checkLogin(new Intent(getActivity(), UserReserveListActivity_.class),"您尚未登录，请登录后可查看预约记录。");
				break;
			case R.id.llCollect:
				mainActivity.checkLogin(new Intent(getActivity(), UserCollectCategoryActivity_.class),"您尚未登录，请登录后可查看收藏。");
				break;
			case R.id.llFeedback:
				btnFeedback();
				break;
			case R.id.llShare:
				btnShare();
				break;
			case R.id.llAbout:
				btnAbout();
				break;
			}
        }
    };

	private void btnFeedback() {
		// SENDTO with a mailto URI offers mail apps only. With no app to handle it, a toast says so.
		Intent send = new Intent(Intent.ACTION_SENDTO);
		String uriString = "mailto:support@mail.example";
		send.setData(Uri.parse(uriString));
		try {
			startActivity(send);
		} catch (ActivityNotFoundException e) {
			showToastShort("没有可发送邮件的应用");
		}
	}
	
	private void btnShare(){
		
		// Creates the folder if needed, then copies the share image out of assets only when it is
		// not already on disk, so later shares reuse the copied file.
		File f = new File("/sdcard/data/healthcenter");
		File file = new File("/sdcard/data/healthcenter","logo_share.png");
		if (!f.exists()) {
			f.mkdirs();
		}
		if (!file.exists()) {
			CommUtil.copyAssetsToSD(getActivity(), "logo_share.png", file.getAbsolutePath());
		}
		
		String title = "软件分享";
		String content = "优健康，良谷纳众秀，皆为君康寿！";
		String url = "http://www.share.example";
		String text = "优健康”以用户的体检报告、健康问卷等等高质量健康数据和信息为基础，使用美国哈佛医学博士团队的先进算法对用户健康数据做分析，结合美年大健康集团全国个人体检数据分析结果为依托，评估用户个人健康综合状况，预测用户高发疾病风险，给用户提供高针对性、高定制感、持续不间断的健康管理方案和追踪辅导，帮助用户对接高针对性的医疗和健康相关信息、产品、服务，帮助用户改善健康水平，提高生命质量。";
		// The share gets the link, title, short summary, long description and the absolute path of
		// the local image.
		CommUtil.onekeyShare(getActivity(), url, title, content, text, file.getAbsolutePath());
	}
	
	private void btnAbout() {
		AboutUsActivity_.intent(getActivity()).start();
	}
	

	/**
	 * 更新登录状态
	 */
	public void updateLoginState(String realName,String avaterPath) {

		
		// A null tvName means the views are not bound yet; a null realName leaves the shown name
		// unchanged.
		if (tvName != null && realName != null) {
			tvName.setText(realName);
		}
		// When logged out, the default avatar is always shown, whatever path was passed. When
		// logged in with a blank path, the current image is kept.
		if(!mainActivity.checkLogin()){
			ivAvatar.setImageResource(R.drawable.ic_avatar);
		}else{
			if (ivAvatar != null && StringUtil.isNotBlank(avaterPath)) {
				refreshAvater(avaterPath);
			}
		}
		

	}
	
	private void refreshAvater(String avaterPath){
		// Both caches are cleared so that a new avatar stored under an unchanged URL is downloaded
		// again rather than served from cache.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		// Relative paths are joined to the service base, so "/img/a.png" becomes
		// DataHelper.urlService + "/img/a.png"; http and https URLs pass through unchanged.
		if(!avaterPath.startsWith("http://") && !avaterPath.startsWith("https://")){
			avaterPath = DataHelper.urlService+avaterPath;
		}
		CommUtil.logI("Test","refreshAvater called finally ," +
				"displayImage will called>>>,avaterPath : "+avaterPath);
		ImageLoader.getInstance().displayImage(avaterPath ,ivAvatar);
		}

}

/*
 * Runs the app's main screen: a radio-group bottom bar switches between four tab fragments that
 * share the flContent container, and updateTitle reconfigures the title bar for whichever tab is
 * showing. Fragments are created on their first selection, and later selections hide and show them
 * with fragment transactions. Login-gated entries go through checkLogin, and the answers to the
 * dialogs it shows come back through onPositiveButtonClicked and onNegativeButtonClicked. Results
 * from started screens are handled in onActivityResult, where a channel change rebuilds the news
 * tab. At startup a maintenance overlay is added straight to the WindowManager, and the back key
 * needs two presses within two seconds to exit.
 */
package com.velnotra.healthcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.healthcenter.fragment.AboutMeFragment_;
import com.velnotra.healthcenter.fragment.BaseFragment;
import com.velnotra.healthcenter.fragment.CommunityFragment_;
import com.velnotra.healthcenter.fragment.MainFragment_;
import com.velnotra.healthcenter.fragment.NewsMainFragment_;
import com.velnotra.util.CommUtil;
import com.velnotra.util.LocationUtil;
import com.velnotra.util.StringUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_main)
public class MainActivity extends ActivityBase {

	private static final String TAG = "MainActivity";
	
	/**
	 * These values are stored in tabIndex and returned by getCurrentTabIndex; they are not radio
	 * button ids, and showFragment maps fragments to them by identity.
	 */
	public static final int TAB_HOME = 0;// 首页标识
	public static final int TAB_NEWS = 1;// 健康资讯标识
	public static final int TAB_COMMUNITY = 2;// 社区标识
	public static final int TAB_ABOUT_ME = 3;// 关于我标识
	
	@Pref
	InfoFile_ infoFile;
	@Bean
	DataHelper dataHelper;
	
	@ViewById
	RadioGroup rgMain;
	@ViewById
	RadioButton rbHome;
	@ViewById
	RadioButton rbMine;
	@ViewById
	RadioButton rbEvluate;
	@ViewById
	RadioButton rbNews;
	
	@ViewById
	Button btnLeft;
	@ViewById
	Button btnRight;
	@ViewById
	TextView tvTitle;
	
	/**
	 * Each fragment field stays null until its tab is first selected, which is why every use of
	 * these fields below checks for null.
	 */
	MainFragment_ mainFragment;// 首页
	CommunityFragment_ communityFragment;// 评估（社区）
	NewsMainFragment_ newsFragment;// 资讯  
	AboutMeFragment_ aboutMeFragment;// 我的  
	
	FragmentManager fragmentManager;
	
	/**
	 * Set by the first back press and cleared by a timer 2000 ms later; see exitBy2Click.
	 */
	private boolean isExit;
	private int tabIndex;// 当前选择标签位置
	private String city;// 定位城市
	private LocationUtil locationUtil;
	private View popView;// 维护提示浮层
	/**
	 * Location stops after the first fix, so only one result is handled per startLocate call.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 获取定位结果
			locationUtil.stopLocate();
			city = location.getCity(); // 获取城市
			CommUtil.logI("Test","onReceiveLocation called ,city:"+city);
			if (StringUtil.isNotBlank(city)) {
				// A trailing 市 is stripped, so "上海市" becomes "上海"; a blank city is kept as
				// received.
				String lastStr = city.substring(city.length() - 1);
				if (lastStr.equals("市")) { // 判断最后一个字符是否为 市
					city = city.substring(0, city.length() - 1);
				}
			}
		}
	};

	@AfterViews
	void initView() {
		
		//友盟更新
		UmengUpdateAgent.update(this);

		updateTitle(TAB_HOME);
		initBtn();
		// fragmentManager must be assigned before the listener is called by hand on the next
		// lines, because the listener begins a transaction on it.
		fragmentManager = getSupportFragmentManager();
		rgMain.setOnCheckedChangeListener(checkedChangeListener);
		// 默认选中首页，手动实现一次
		checkedChangeListener.onCheckedChanged(rgMain, rbHome.getId());
		mainTainPromptDialog();
	}

	private void initBtn() {
		// 默认显示右边按钮，“首页”不显示
		btnRight.setVisibility(View.VISIBLE); 
		btnLeft.setText(R.string.medical_center);
		Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables uses the drawable's bounds as given, so without setBounds the arrow
		// would be drawn with empty bounds.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
		btnLeft.setCompoundDrawables(null, null, rightDrawable,null);
		btnLeft.setCompoundDrawablePadding(CommUtil.dp2px(this, 3));
	}

	/**
	 * 初始化定位
	 */
	private void initLocate() {
		// 弹窗提示是否定位
		if (!infoFile.isAlreadyUse().get()) {
			// The first-use flag is saved before the dialog opens, so the prompt is only asked
			// once; the answer arrives in onPositiveButtonClicked as REQUEST_AUTO_LOCATE.
			infoFile.isAlreadyUse().put(true);
			showDialog("提示", "是否自动定位所在城市？", "是", "否", Constants.REQUEST_AUTO_LOCATE);
		} else {
			// On later launches, location starts only if the user earlier agreed, which is
			// recorded by onPositiveButtonClicked.
			if (infoFile.autoLocate().get()) {
				startLocate();
			}
		}
	}

	/**
	 * 更新title
	 * @param tabIndex
	 */
	private void updateTitle(final int tabIndex) {
		// Each branch sets both buttons, because state from the previous tab is otherwise kept;
		// the right drawable is cleared on every tab except community, because btnRight() uses its
		// presence to decide whether to publish.
		this.tabIndex = tabIndex;
		if (tabIndex == TAB_HOME) {
			tvTitle.setText(R.string.app_name);
			btnRight.setVisibility(View.INVISIBLE); // 首页右侧按钮不显示
			btnRight.setCompoundDrawables(null, null, null,null);
			btnLeft.setVisibility(View.VISIBLE);
		} else if (tabIndex == TAB_COMMUNITY) {
			tvTitle.setText("社区");
			btnRight.setVisibility(View.VISIBLE);
			Drawable rightDrawable = getResources().getDrawable(R.drawable.publish_sns);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),rightDrawable.getMinimumHeight());
			btnRight.setCompoundDrawables(null, null, rightDrawable,null);
			btnLeft.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "healthAssessment");
		} else if (tabIndex == TAB_NEWS) {
			tvTitle.setText("健康资讯");
			btnRight.setVisibility(View.INVISIBLE);
			btnRight.setCompoundDrawables(null, null, null,null);
			btnLeft.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(this, "healthNews");
		} else if (tabIndex == TAB_ABOUT_ME) {
			tvTitle.setText("我的");
			btnRight.setVisibility(View.INVISIBLE);
			btnRight.setCompoundDrawables(null, null, null,null);
			btnLeft.setVisibility(View.INVISIBLE);
		}
	}
	
	public DataHelper getDataHelper() {
		return dataHelper;
	}
	
	@Override
	public InfoFile_ getInfoFile() {
		return infoFile;
	}
	
	public int getCurrentTabIndex() {
		return tabIndex;
	}

	@Override
	protected void backButton() {

	}

	@Click
	void btnRight() {
		// The text "订阅" opens the channel screen for a result; otherwise index 2 of
		// getCompoundDrawables is the right drawable, which only the community tab sets, so a tap
		// there leads to the publish screen behind the login check.
		String title = btnRight.getText().toString();
		if ("订阅".equals(title)) {
			MobclickAgent.onEvent(this, "subscribe");
			NewsChannelActivity_.intent(this).startForResult(Constants.REQUEST_NEWS_CHANNEL);
		} else if (btnRight.getCompoundDrawables()[2] != null) {
			checkLogin(new Intent(this,SnsPublishActivity_.class), "您尚未登录，请登录后可发布内容。");
		}
	}
	
	@Click
	void btnLeft() {
		PoiSearchActivity_.intent(this).start();
	}

	@Click
	void llRecord() {
		checkLogin(new Intent(this,UserReportListActivity_.class), "您尚未登录，请登录后可查看体检报告。");
	}

	@Click
	void llEvaluate() {
		checkLogin(new Intent(this,UserEvaluateListActivity_.class), "您尚未登录，请登录后可查看我的评估。");
	}

	@Click
	void llReserve() {
		checkLogin(new Intent(this,UserReserveListActivity_.class), "您尚未登录，请登录后可查看预约记录。");
	}

	/**
	 * A real name is shown if it is not blank after trimming, and the username otherwise, e.g. a
	 * real name of "  " falls back to the username. Tabs not yet opened are skipped, because their
	 * fragments are still null.
	 */
	public void updateLoginState() { // 登录成功，更新界面数据
		CommUtil.logI("MainActivity","method updateLoginState() called userAvater"+ infoFile.userAvater().get());
		if (checkLogin()) {
			CommUtil.logI("MainActivity", ">>>>login:true");
			String realname = infoFile.userRealname().get();
			if (StringUtil.isNotTrimBlank(realname)) {
				if (aboutMeFragment != null) {
					aboutMeFragment.updateLoginState(realname,infoFile.userAvater().get());
				}
			} else {
				if (aboutMeFragment != null) {
					aboutMeFragment.updateLoginState(infoFile.username().get(),infoFile.userAvater().get());
				}
			}
			if (mainFragment != null) {
				mainFragment.refresh();
			}

		} else {
			if (aboutMeFragment != null) {
				aboutMeFragment.updateLoginState(getString(R.string.go_login),null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a channel change the news container and every page fragment in its pageFragments
		// map are removed in one transaction, and the field is nulled, so showNewsFragment builds
		// a fresh news tab.
		switch (requestCode) {
		case Constants.REQUEST_NEWS_CHANNEL:
			if (resultCode == RESULT_OK) {
				if (newsFragment != null) {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					Set<Integer> keys = newsFragment.pageFragments.keySet();
					for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
						BaseFragment frag = newsFragment.pageFragments.get(iterator.next());
						transaction.remove(frag);
					}
					transaction.remove(newsFragment);
					transaction.commit();
					newsFragment = null;
				}
				showNewsFragment();
			}
			break;
		// A RESULT_OK for request 0 switches back to the home tab.
		case 0: {
			if (resultCode == RESULT_OK) {
				rbHome.setChecked(true);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Runs when the user returns from another screen, such as the login screen, so the tab
		// fragments show the current login state.
		updateLoginState();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (communityFragment != null) {
			communityFragment.refreshData();
		}
	}

	@Override
	protected void onStop() {
		// locationUtil is null until startLocate has run.
		if (locationUtil != null) {
			locationUtil.stopLocate();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 未点“知道了”就离开时，浮层随界面一起移除
		if (popView != null && popView.getParent() != null) {
			getWindowManager().removeView(popView);
		}
		super.onDestroy();
	}

	/**
	 * Each tab fragment is added on its first selection and kept afterwards. Every selection but
	 * the first home tab goes through showFragment, which hides the other created tabs.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// One transaction is committed per selection. On its first creation the home branch
			// only adds its fragment and sets the title, without hiding anything; the other
			// branches add their fragment and then call showFragment.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			switch (checkedId) {
			case R.id.rbHome: 
				if (mainFragment == null) {
					mainFragment = new MainFragment_();
					transaction.add(R.id.flContent, mainFragment);
					updateTitle(TAB_HOME);
				} else {
					showFragment(transaction, mainFragment);
				}
				break;
			case R.id.rbEvluate: 
				if (communityFragment == null) {
					communityFragment = new CommunityFragment_();
					transaction.add(R.id.flContent, communityFragment);
					showFragment(transaction, communityFragment);
				} else {
					showFragment(transaction, communityFragment);
				}
				break;
			case R.id.rbNews: 
				if (newsFragment == null) {
					newsFragment = new NewsMainFragment_();
					transaction.add(R.id.flContent, newsFragment);
					showFragment(transaction, newsFragment);
				} else {
					showFragment(transaction, newsFragment);
				}
				break;
			case R.id.rbMine: 
				if (aboutMeFragment == null) {
					aboutMeFragment = new AboutMeFragment_();
					transaction.add(R.id.flContent, aboutMeFragment);
					showFragment(transaction, aboutMeFragment);
				} else {
					showFragment(transaction, aboutMeFragment);
				}
				break;
			}
			transaction.commit();
		}
	};
	
	/**
	 * Hides every created tab fragment other than frag, picks the title by matching frag against
	 * the four fields, then shows frag; a fragment matching no field leaves the title unchanged.
	 */
	private void showFragment(FragmentTransaction transaction, Fragment frag) {
		if (mainFragment != null && frag != mainFragment) {
			transaction.hide(mainFragment);
		}
		if (communityFragment != null && frag != communityFragment) {
			transaction.hide(communityFragment);
		}
		if (newsFragment != null && frag != newsFragment) {
			transaction.hide(newsFragment);
		}
		if (aboutMeFragment != null && frag != aboutMeFragment) {
			transaction.hide(aboutMeFragment);
		}
		if (frag == mainFragment) {
			updateTitle(TAB_HOME);
		} else if (frag == communityFragment) {
			updateTitle(TAB_COMMUNITY);
		} else if (frag == newsFragment) {
			updateTitle(TAB_NEWS);
		} else if (frag == aboutMeFragment) {
			updateTitle(TAB_ABOUT_ME);
		}
		transaction.show(frag);
	}
	
	/**
	 * Called after the channel result; a fresh news fragment is added and titled directly, while
	 * an existing one goes through showFragment.
	 */
	private void showNewsFragment() {
		 FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (newsFragment == null) {
			newsFragment = new NewsMainFragment_();
			transaction.add(R.id.flContent, newsFragment);
			updateTitle(TAB_NEWS);
		} else {
			showFragment(transaction, newsFragment);
		}
		transaction.commit();
	}

	@Override
	public void onPositiveButtonClicked(int requestId) {
		super.onPositiveButtonClicked(requestId);
		// Request 0 opens the login screen for result 4; REQUEST_AUTO_LOCATE saves the choice, so
		// initLocate starts locating on later launches without asking.
		if (requestId == 0) {
			LoginActivity_.intent(this).startForResult(4);
		} else if (requestId == Constants.REQUEST_AUTO_LOCATE) {
			infoFile.autoLocate().put(true);
			startLocate();
		}
	}
	
	/**
	 * 开始定位
	 */
	private void startLocate() {
		// A new LocationUtil is built on each call with the application context, and stays
		// referenced so onStop can stop it.
		locationUtil = new LocationUtil(getApplicationContext(),locationListener);
		locationUtil.startLocate();
	}

	@Override
	public void onNegativeButtonClicked(int requestId) {
		super.onNegativeButtonClicked(requestId);
		// Declining request 0 switches back to the home tab.
		if (requestId == 0) {
			rbHome.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	/**
	 * Example: the first press at t=0 sets isExit and shows a toast; a second press before t=2000
	 * ms calls app.finishAll, while a press after the timer has reset the flag starts over.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			showToastShort("再按一次退出应用");
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			app.finishAll();
		}
	}
	
	/**
	 * Dims the activity window to alpha 0.6 and adds the maintenance layout as a separate centered
	 * window; popView is kept in a field so onDestroy can remove it, and the OK button restores
	 * alpha 1.0.
	 */
	private void mainTainPromptDialog(){
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		popView = inflate.inflate(R.layout.maintain_layout, null);
		Button btnOk = (Button) popView.findViewById(R.id.CustomDlgButtonOk);
		btnOk.setOnClickListener(new View.OnClickListener() {// 关闭按钮，点击关闭小窗口
			public void onClick(View v) {
				// The overlay lives outside the activity's views, so only this removeView (or
				// onDestroy, if the screen goes first) closes it.
				windowManager.removeView(popView);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams popWindowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		popWindowParams.gravity = android.view.Gravity.CENTER;
		popWindowParams.x = 0;
		popWindowParams.y = 0;
		windowManager.addView(popView, popWindowParams);
	}
}

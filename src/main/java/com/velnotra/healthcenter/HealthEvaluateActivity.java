/*
 * Shows three evaluation pages in a ViewPager under three tab titles, with a cursor image
 * (ivAvatar) that slides beneath the selected title. initView must call InitImageView first to
 * compute the cursor offset and width, then InitTextView to bind the titles, then InitViewPage,
 * whose title array and page listener read those values. Swipes end in onPageSelected, which
 * animates the cursor and recolors the titles, using currIndex as the previous position.
 */
package com.velnotra.healthcenter;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.healthcenter.fragment.BaseFragment;
import com.velnotra.healthcenter.fragment.HealthReportEvluateFragment_;
import com.velnotra.healthcenter.fragment.PhysiqueEvluateFragment_;
import com.velnotra.healthcenter.fragment.RiskEvluateFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 体检评估
 * 
 */
@EActivity(R.layout.activity_health_evaluate)
public class HealthEvaluateActivity extends ActivityBase {
	@Extra
	int setIndex=0;  //默认体检报告页面

	@Bean
	DataHelper dataHelper;
	@ViewById
	TextView tvTitle;
	@ViewById
	Button btnRight;
	@ViewById
	ImageView ivAvatar;
	@ViewById
	ViewPager vPager;


	private TextView tvExamine;
	private TextView tvEvaluate;
	private TextView tvEhysique;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private static final int TAB_COUNT=3;


	@AfterViews
	void initView() {
		MobclickAgent.onEvent(this, "healthAssessment");
		tvTitle.setText(getResources().getString(R.string.health_evaluation));
		InitImageView();
		InitTextView();
		InitViewPage();
        // For a non-zero setIndex, the page listener moves the cursor and the highlighted title to
        // that tab.
        vPager.setCurrentItem(setIndex);
	}

	/**
	 * 初始化头标
	 */
	public void InitTextView() {
		tvExamine = (TextView) findViewById(R.id.tvExamine);
		tvEvaluate = (TextView) findViewById(R.id.tvEvaluate);
		tvEhysique = (TextView) findViewById(R.id.tvEhysique);

		tvExamine.setOnClickListener(new MyOnClickListener(0));
		tvEvaluate.setOnClickListener(new MyOnClickListener(1));
		tvEhysique.setOnClickListener(new MyOnClickListener(2));
		// The first tab starts in app_main to match page 0.
		tvExamine.setTextColor(getResources().getColor(R.color.app_main));
	}

	/**
	 * 初始化动画
	 */
	public void InitImageView() {

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_img).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor in the first of three equal slots. Example: a 1080-pixel screen and a
		// 120-pixel cursor give slots of 360 and an offset of (360 - 120) / 2 = 120.
		offset = (screenW / TAB_COUNT - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivAvatar.setImageMatrix(matrix);// 设置动画初始位置

	}  class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		/**
		 * Switches to the stored page, then paints all three titles txt_gray_content and the
		 * tapped one app_main.
		 */
		public void onClick(View v) {
			int enableColor = getResources().getColor(R.color.txt_gray_content);
			int disableColor = getResources().getColor(R.color.app_main);
			vPager.setCurrentItem(index);

			tvExamine.setTextColor(enableColor);
			tvEvaluate.setTextColor(enableColor);
			tvEhysique.setTextColor(enableColor);

			switch (v.getId()) {
			case R.id.tvExamine:
				tvExamine.setTextColor(disableColor);
				break;
			case R.id.tvEvaluate:
				tvEvaluate.setTextColor(disableColor);
				break;
			case R.id.tvEhysique:
				tvEhysique.setTextColor(disableColor);
				break;
			}
		}
	}

	public void InitViewPage() {

		// The array is built when this method runs, so InitTextView must already have assigned
		// these fields.
		final TextView[] titles = {tvExamine, tvEvaluate, tvEhysique};
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter asks for a fragment only when that position's fragment is
				// not already in the fragment manager. getCount limits positions to 0 to 2, so the
				// null default is not returned.
				BaseFragment fragment = null;
				switch (position) {
					case 0:
						fragment = new HealthReportEvluateFragment_();
						break;
					case 1:
						fragment = new RiskEvluateFragment_();
						break;
					case 2:
						fragment = new PhysiqueEvluateFragment_();
						break;
				}
				return fragment;
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// One slot width is the distance between cursor positions: with the numbers above, 120
			// * 2 + 120 = 360.
			int one = offset * 2 + bmpW;

			@Override
			public void onPageSelected(int position) {
				// Slides from the old slot to the new one, for example from 0 to 720 when going
				// from tab 0 to tab 2. setFillAfter keeps the cursor where it lands.
				Animation animation = new TranslateAnimation(one * currIndex, one
						* position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivAvatar.startAnimation(animation);

				titles[currIndex].setTextColor(getResources().getColor(R.color.txt_gray_content));
				titles[position].setTextColor(getResources().getColor(R.color.app_main));

				// Updated last, because the lines above need the old value to start the animation
				// and gray the previous title.
				currIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}

		});
	}

	
	
}

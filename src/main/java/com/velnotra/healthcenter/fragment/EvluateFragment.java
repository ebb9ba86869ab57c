/*
 * Three-tab evaluation screen in which a ViewPager holds report, risk and physique fragments, and
 * a cursor image slides beneath the selected title. Clicking a title moves the pager, and the
 * page-change listener animates the cursor and recolours the titles. offset and bmpW are computed
 * in initImageView and must be set before initViewPage builds the listener that reads them.
 */
package com.velnotra.healthcenter.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.activity_health_evaluate)
public class EvluateFragment extends BaseFragment {

	/**
	 * Must equal the number of cases in getItem and the length of the titles array.
	 */
	private static final int TAB_COUNT = 3;

	@ViewById
	TextView tvEhysique, tvExamine, tvEvaluate;
	@ViewById
	ViewPager vPager;
	@ViewById
	ImageView ivAvatar;
	@ViewById
	View appTitle;

	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every title is reset to the gray colour first, so only the clicked one ends up
			// highlighted.
			int contentColor = getResources().getColor(
					R.color.txt_gray_content);
			int vColor = getResources().getColor(R.color.app_main);
			tvExamine.setTextColor(contentColor);
			tvEvaluate.setTextColor(contentColor);
			tvEhysique.setTextColor(contentColor);
			switch (v.getId()) {

			case R.id.tvExamine:
				vPager.setCurrentItem(0);
				tvExamine.setTextColor(vColor);
				break;

			case R.id.tvEvaluate:
				vPager.setCurrentItem(1);
				tvEvaluate.setTextColor(vColor);
				break;

			case R.id.tvEhysique:
				vPager.setCurrentItem(2);
				tvEhysique.setTextColor(vColor);
				break;

			default:
				break;
			}

		}
	};

	@AfterViews
	void initView() {
		appTitle.setVisibility(View.GONE);
		initImageView();
		tvExamine.setOnClickListener(clickListener);
		tvEvaluate.setOnClickListener(clickListener);
		tvEhysique.setOnClickListener(clickListener);
		tvExamine.setTextColor(getResources().getColor(R.color.app_main));

		// Must follow initImageView, because the page listener reads offset and bmpW when it is
		// created.
		initViewPage();
	}

	public void initImageView() {

		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_img).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor within one third of the screen; a 1080-pixel screen with a 60-pixel
		// bitmap gives (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivAvatar.setImageMatrix(matrix);// 设置动画初始位置
	}

	public void initViewPage() {

		final TextView[] titles = { tvExamine, tvEvaluate, tvEhysique };

		vPager.setAdapter(new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int position) {
				// Returns a new fragment for each position; a position outside 0 to 2 returns
				// null.
				BaseFragment base = null;

				switch (position) {
				case 0:
					base = new ReportEvluateFragment_();
					break;

				case 1:
					base = new RiskEvluateFragment_();
					break;

				case 2:
					base = new PhysiqueEvluateFragment_();
					break;

				}

				return base;
			}
		});

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Distance between two neighbouring cursor positions; with offset 150 and bmpW 60 this
			// is 360, one third of a 1080-pixel screen.
			int one = offset * 2 + bmpW;

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Slides from the old tab's slot to the new one; moving from tab 0 to tab 2 with a
				// step of 360 goes from 0 to 720.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * position, 0, 0);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				ivAvatar.startAnimation(animation);

				titles[currIndex].setTextColor(getResources().getColor(
						R.color.txt_gray_content));
				titles[position].setTextColor(getResources().getColor(
						R.color.app_main));
				// Recorded so the next animation and the next title recolouring start from this
				// tab.
				currIndex = position;

			}
		});

	}

}

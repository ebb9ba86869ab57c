/*
 * Shows one medical report on three swipeable tabs, all items, selected items and user info, with
 * a cursor image that slides under the active tab title. InitImageView measures the cursor and
 * screen to place it, InitTextView wires the tab titles, and InitViewPage attaches the fragment
 * adapter and a page listener that moves the cursor and recolors the titles. The order in
 * setupView matters because the page listener reads offset and bmpW when it is created. When the
 * needShow extra is true, a save button stores the report and may then open the history screen.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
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

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.fragment.BaseFragment;
import com.velnotra.healthcenter.fragment.ReportAllExtamineFragment_;
import com.velnotra.healthcenter.fragment.ReportExtamineSelectFragment_;
import com.velnotra.healthcenter.fragment.ReportUserinfoFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@TargetApi(11)
@EActivity(R.layout.activity_medical_list)
public class ReportMedicalListActivity extends ActivityBase {

    /**
     * Tab positions; they index both the pager pages and the titles array in InitViewPage.
     */
    private static final int MEDICAL_ALL_SELECT = 0;
    private static final int MEDICAL_TEST_SELECT = 1;
    private static final int MEDICAL_USER_INFO = 2;
    private static final int TAB_COUNT = 3;

    @ViewById
    Button btnHealthExamine;

    @ViewById
    Button btnRight;

    @ViewById
    Button btnLeft;

    @ViewById
    TextView tvTitle;

    @ViewById
    ViewPager vPager;

    @ViewById
    ImageView ivAvatar;

    /**
     * Controls only whether the save button is visible.
     */
    @Extra
    boolean needShow = false;

    /**
     * offset is the cursor's left margin inside one tab; currIndex is the last selected page, used
     * as the animation start.
     */
    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;

    @Extra
    MedicalReport medReport;

    @Bean
    DataHelper dataHelper;

    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(R.string.health_report_info));
        btnRight.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
        btnRight.setText(getResources().getString(R.string.health_reprot_save));
        InitImageView();
        InitTextView();
        InitViewPage();
    }

    public void InitImageView() {
        // The drawable is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_img).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centers the cursor in the first third of the screen: for a 1080-pixel screen and a
        // 120-pixel cursor, (360 - 120) / 2 = 120.
        offset = (screenW / TAB_COUNT - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivAvatar.setImageMatrix(matrix);
    }

    private TextView tvAllMedical;
    private TextView tvMedicals;
    private TextView tvInformation;

    private void InitTextView() {
        tvAllMedical = (TextView) findViewById(R.id.tvAllMedical);
        tvMedicals = (TextView) findViewById(R.id.tvMedicals);
        tvInformation = (TextView) findViewById(R.id.tvInformation);

        tvAllMedical.setOnClickListener(new MyOnClickListener(MEDICAL_ALL_SELECT));
        tvMedicals.setOnClickListener(new MyOnClickListener(MEDICAL_TEST_SELECT));
        tvInformation.setOnClickListener(new MyOnClickListener(MEDICAL_USER_INFO));

        vPager.setCurrentItem(0);
        // Starts with the first tab highlighted to match page 0.
        tvAllMedical.setTextColor(getResources().getColor(R.color.green_pale));
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_saveCurrentHistory:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastShort("保存成功");
                        // After saving, the history screen may open.
                        getReportHistory();
                    } else {
                        warningUnknow(result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void InitViewPage() {
        final TextView[] titles = {tvAllMedical, tvMedicals, tvInformation};
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return TAB_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case MEDICAL_ALL_SELECT:
                        fragment = new ReportAllExtamineFragment_();
                        break;
                    case MEDICAL_TEST_SELECT:
                        fragment = new ReportExtamineSelectFragment_();
                        break;
                    case MEDICAL_USER_INFO:
                        fragment = new ReportUserinfoFragment_();
                        break;
                }
                return fragment;
            }
        });
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The distance between tab centers: with the numbers above, 120 * 2 + 120 = 360, one
            // third of the screen.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Moves from the old tab to the new one relative to the matrix offset: going from
                // tab 0 to tab 2 slides from 0 to 720 pixels.
                Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
                // Keeps the cursor at the end position after the animation, since the next move
                // starts from one * currIndex.
                animation.setFillAfter(true);
                animation.setDuration(300);
                ivAvatar.startAnimation(animation);
                // Updating currIndex last lets the old title be greyed before it is overwritten.
                titles[currIndex].setTextColor(getResources().getColor(R.color.gray_dark));
                titles[index].setTextColor(getResources().getColor(R.color.green_pale));
                currIndex = index;
            }
        });
    }

    @Click
    void btnRight() {
        showLoading(null);
        dataHelper.saveUserInfo(medReport.getrVid(), callback);
    }

    @Click
    void btnLeft() {
        finish();
    }

    /**
     * Selects its fixed tab index, then greys all three titles and highlights the clicked one by
     * view id; the page listener also recolors when the page actually changes.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override

        public void onClick(View v) {
            vPager.setCurrentItem(index);
            int gray = getResources().getColor(R.color.gray_dark);
            int green = getResources().getColor(R.color.green_pale);
            tvAllMedical.setTextColor(gray);
            tvMedicals.setTextColor(gray);
            tvInformation.setTextColor(gray);
            switch (v.getId()) {
                case R.id.tvAllMedical:
                    tvAllMedical.setTextColor(green);
                    break;
                case R.id.tvMedicals:
                    tvMedicals.setTextColor(green);
                    break;
                case R.id.tvInformation:
                    tvInformation.setTextColor(green);
                    break;
            }
        }
    }

    public void getReportHistory() {
        // The history screen opens only when the report has more than two history entries; the
        // extras use the keys ReportHistoryActivity reads.
        if (medReport.getrHisCount() > 2) {
            String extmineUname = medReport.getUserInfo().getUsername();
            String vid = medReport.getUserInfo().getTjCode();
            ReportHistoryActivity_.intent(this).extra("historyReport", extmineUname).extra("tjCard", vid).start();
        }
    }

    /**
     * Exposes the injected report to code that holds a reference to this activity.
     */
    public MedicalReport getMedReport() {
        return medReport;
    }
}

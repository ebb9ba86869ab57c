/*
 * Shows the evaluation of one organ: the organ name as title, a header with the organ picture, and
 * a list of that organ's item evaluations. When the organ has no picture path, the header's
 * evaluation block is hidden. Tapping a list row opens the trend screen for that item, keyed by
 * the report's rVid and the item name.
 */
package com.velnotra.healthcenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.adapter.RiskEvluteDetailAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_riskdetail)
public class HealthRiskDetailActivity extends ActivityBase {

    @Extra
    HealthEvluate.Organs organ;

    @Extra
    MedicalReport reportParam;

    @ViewById
    ListView lvContent;

    @ViewById
    TextView tvTitle;

    @Bean
    RiskEvluteDetailAdapter detailAdapter;

    private ImageView ivBodyView;

    private TextView tvResult;

    private LinearLayout llEvaluate;

    private ImageView ivAvatar;

    @AfterViews
    void setupView(){
        tvTitle.setText(organ.getOrganName());

        // Inflated without a parent because ListView takes ownership of it as a header view.
        View riskView=LayoutInflater.from(this).inflate(R.layout.view_health_riskdetail_header,null);

        llEvaluate= (LinearLayout) riskView.findViewById(R.id.llEvaluate);
        ivAvatar= (ImageView) riskView.findViewById(R.id.ivAvatar);
        ivBodyView= (ImageView) riskView.findViewById(R.id.ivBodyView);
        if (!TextUtils.isEmpty(organ.getOrganPicPath())){
            ImageLoader.getInstance().displayImage(organ.getOrganPicPath(),ivAvatar);
        }else {
            llEvaluate.setVisibility(View.GONE);
        }
        tvResult= (TextView) riskView.findViewById(R.id.tvResult);
        // Added before setAdapter in showListView, since older ListView versions reject headers
        // added after an adapter is set.
        lvContent.addHeaderView(riskView);

        showListView();
    }

    public void showListView(){
        List<HealthEvluate.ItemEvluate> evluateList=organ.getItemEvluates();
        detailAdapter.addData(evluateList);
        lvContent.setAdapter(detailAdapter);

    }

    @ItemClick
    void lvContent(int position){
        Log.i("position=====",position+"");
        // position 0 is the list header
        if (position==0){
            return;
        }
        // List positions count the header, so position 1 maps to adapter item 0.
        HealthEvluate.ItemEvluate item=detailAdapter.getItem(position-1);
        // reportParam must be non-null here, or reading its rVid fails.
        HealthRiskTrendActivity_.intent(this).reportVID(reportParam.getrVid()).itemName(item.getName()).start();
    }
}

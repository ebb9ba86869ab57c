/*
 * Collects the inputs for a disease risk estimate, prefills them from the user's medical report,
 * and shows the returned risk. When the views are ready it requests the report list, and a
 * reverse-order sort picks one report. That report's examine code fetches its detail, which
 * prefills sex, age, diabetes, height, weight, cholesterol and systolic pressure. Picking another
 * report from the report list reloads the detail for that code. The risk button turns the form
 * into AssessmentData JSON and sends it. All three requests share the callback Handler, which
 * tells the replies apart by msg.what.
 */
package com.velnotra.healthcenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.AssessmentData;
import com.velnotra.data.entity.IHDEvluateEntity;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.MedicalReport.Extmine;
import com.velnotra.data.entity.MedicalReport.Items;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.healthcenter.HealthEvaluateMainActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserHealthReportListActivity_;
import com.velnotra.util.DateUtil;
import com.velnotra.util.DensityUtil;
import com.velnotra.util.JsonUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 描述：疾病风险评估
 */
@EFragment(R.layout.fragment_illness_ihd_predict)
public class IllnessIHDPredictFragment extends BaseFragment implements Comparator<MedicalReport>
{

    /**
     * Request types for lodingData; each one selects which DataHelper call is made.
     */
    private final static int RETRIVE_REPORT_CONCISE = 0;

    private final static int RETIVE_REPORT_FOR_VID = 1;

    private final static int CALULATE_RISK = 2;

    /**
     * Request code for the report list; onActivityResult does not compare it and acts on
     * resultCode alone.
     */
    private final static int REPORT_REQUEST_CODE = 101;

    private List<MedicalReport> list;

    /**
     * Report whose detail is shown. It is replaced by the parsed detail when that arrives, and
     * becomes null if parsing returns null.
     */
    private MedicalReport currentReport;

    private HealthEvaluateMainActivity mainActivity;

    @ViewById
    EditText etAge, etSbp, etWeight, etHeight, etTc, etHdl, etGlu;

    @ViewById
    CheckBox chSex, chSmk, chDiabetes;

    @ViewById
    Button btnIDHReport, btnIDHRisk;

    @ViewById
    TextView tvIHDRank, tvIHDrankdesc;

    @ViewById
    LinearLayout llihd;

    @ViewById
    RelativeLayout rlihdResult;

    @ViewById
    ListView lvIHDEval;

    @ViewById
    ScrollView svIdh;

    @Bean
    DataHelper dataHelper;

    @Pref
    InfoFile_ infoFile;
    
    private AssessmentData assessmentData;

    /**
     * JSON form of assessmentData, kept in a field because lodingData takes only the request type
     * and reads it from here.
     */
    private String riskIndex;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be HealthEvaluateMainActivity; its showLoading and
        // stopLoading bracket every request.
        mainActivity = (HealthEvaluateMainActivity) activity;
    }

    @Override
    protected void backButton()
    {
        super.backButton();
    }

    @AfterViews
    void intView()
    {
        lodingData(RETRIVE_REPORT_CONCISE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
        	MedicalReport report = (MedicalReport) data.getSerializableExtra("record");
            // Only the examine code is copied onto currentReport, which must already exist from
            // the first report list load. The detail request that follows then replaces the whole
            // object.
            currentReport.setExamineCode(report.getExamineCode());
            lodingData(RETIVE_REPORT_FOR_VID);
        }
    }

    // 按类型加载：体检报告列表、报告详情或风险计算
    private void lodingData(int type)
    {
         // The loading indicator opens here for every request and closes when the Handler receives
         // the reply.
         mainActivity.showLoading(null);
        if (type == RETRIVE_REPORT_CONCISE)
        {
            dataHelper.userMedicalReports(callback);
        }
        else if (type == RETIVE_REPORT_FOR_VID)
        {
            dataHelper.getMedicalReportForVid(currentReport.getExamineCode(), callback);
        }else if(type == CALULATE_RISK){
            dataHelper.riskIHDEvluate(riskIndex, callback);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // stopLoading runs before the detached check, so the indicator closes even when the
            // reply is dropped.
            mainActivity.stopLoading();
            // 回复到达前用户已离开本页：不再处理
            if (getActivity() == null)
                return;
            Result result = (Result) msg.obj;
            switch (msg.what)
            {
                case R.id.data_getReportForVid:
                    if (result.getStatus() == Result.STATUS_SUCCESS)
                    {
                        currentReport = MedicalReport.buildHealthReport(result.getData());
                        if (currentReport == null)
                        {
                            showToastShort("没有可加项");
                            // Leaves the switch with the form unchanged.
                            break;
                        }
                        showMedicalReportView();
                    }
                    else
                    {
                        warningUnknow(result);
                    }
                    break;
                case R.id.data_riskIHDEvluate:
                    if (result.getStatus() == Result.STATUS_SUCCESS)
                    {
                        if(rlihdResult != null && rlihdResult.getVisibility() == View.VISIBLE){
                            // Removes every child after rlihdResult, which are the views the
                            // previous initResultView appended, so repeated calculations do not
                            // stack. For example, with children [a, rlihdResult, x, y] the index
                            // is 1, so removal starts at 2 with count 4 - 1 - 1 = 2, removing x
                            // and y.
                            llihd.removeViews(llihd.indexOfChild(rlihdResult) + 1, llihd.getChildCount() - llihd.indexOfChild(rlihdResult) - 1);
                        }
                        IHDEvluateEntity ihdEvluateEntity = IHDEvluateEntity.buildIHDEvluate(result.getData());
						initResultView(ihdEvluateEntity);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.data_userMedicalReports:
                    if (result.getStatus() == Result.STATUS_SUCCESS)
                    {
                        // A null or empty list leaves both buttons as the layout set them and
                        // loads no detail. A failed status is ignored without a message.
                        list = MedicalReport.buildReportArray(result.getData());
                        if (list != null && list.size() != 0)
                        {
                            btnIDHReport.setVisibility(View.VISIBLE);
                            btnIDHReport.setClickable(true);
                            btnIDHRisk.setClickable(true);
                            getReportDetail();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the score, then appends a description TextView and a summary TextView to llihd, each
     * only when its text is not blank, and finally a 20dp spacer. These appended views are the
     * ones the Handler removes before the next result.
     */
    private void initResultView(IHDEvluateEntity entity){
    	rlihdResult.setVisibility(View.VISIBLE);
    	tvIHDrankdesc.setVisibility(View.VISIBLE);
    	tvIHDRank.setText(entity.getScrore()+"");
    	tvIHDrankdesc.setText(String.format(getResources().getString(R.string.risk_idh_rank), entity.getScrore()));
    	if(StringUtil.isNotTrimBlank(entity.getDesc())){
    		TextView tvSummary=new TextView(getActivity());  
    		tvSummary.setTextSize(18);
    		tvSummary.setTextColor(getResources().getColor(R.color.font_gray_eval));
    		tvSummary.setText(entity.getDesc());
    		//然后将tv设置到布局文件中
    		tvSummary.setPadding(DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 30), DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 0));
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  
    		        LayoutParams.WRAP_CONTENT); 
    		llihd.addView(tvSummary,lp);
    	}
    	if(StringUtil.isNotTrimBlank(entity.getSummary())){
    		TextView tvSuggest=new TextView(getActivity());
    		tvSuggest.setTextSize(18);
    		tvSuggest.setTextColor(getResources().getColor(R.color.font_gray_eval));
    		tvSuggest.setText(entity.getSummary());
    		//然后将tv设置到布局文件中
    		tvSuggest.setPadding(DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 30), DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 30));
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  
    		        LayoutParams.WRAP_CONTENT); 
    		llihd.addView(tvSuggest,lp);
    	}

		// Empty view 20dp tall that leaves space below the last text.
		TextView tvnull=new TextView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(getActivity(), 20));
		llihd.addView(tvnull,lp);
    	// Posting defers the scroll until the added views are laid out, so FOCUS_DOWN reaches the
    	// new bottom.
    	svIdh.post(new Runnable() {
    		public void run() {
    			svIdh.fullScroll(ScrollView.FOCUS_DOWN);
    		}
    	});
    }

    @Click
    void btnIDHRisk(){
    		// Checkbox states map to male or female, and to smoking and diabetes flags of 1 or 0.
    		assessmentData = new AssessmentData();
		if(chSex.isChecked()){
			assessmentData.setSex(UserInfo.SEX_MALE);
		}else{
			assessmentData.setSex(UserInfo.SEX_FEMALE);
		}
		if(chSmk.isChecked()){
			assessmentData.setIsSomke(1);
		}else{
			assessmentData.setIsSomke(0);
		}

		if(chDiabetes.isChecked()){
			assessmentData.setIsDiabetes(1);
		}else{
			assessmentData.setIsDiabetes(0);
		}

		// Required fields are checked in the order age, systolic pressure, height, weight. Only
		// the first blank one gets an error, and nothing is sent. etTc and etHdl are optional and
		// left unset when blank.
		if(StringUtil.isBlank(etAge.getText().toString())){
			etAge.setError(getString(R.string.validate_age_empty));
    		}else{
			// parseInt throws NumberFormatException for text that is not an integer, such as
			// "45.5".
			assessmentData.setAge(Integer.parseInt(etAge.getText().toString()));
			if(StringUtil.isBlank(etSbp.getText().toString())){
	    			etSbp.setError(getString(R.string.validate_blood_pressure_empty));
	    		}else{
				assessmentData.setBp(Integer.parseInt(etSbp.getText().toString()));
				if(StringUtil.isBlank(etHeight.getText().toString())){
		    			etHeight.setError(getString(R.string.validate_height_empty));
		    		}else{
					assessmentData.setHeight(Float.parseFloat(etHeight.getText().toString()));
					if(StringUtil.isBlank(etWeight.getText().toString())){
			    			etWeight.setError(getString(R.string.validate_weight_empty));
			    		}else{
						assessmentData.setWeight(Float.parseFloat(etWeight.getText().toString()));
						if(!StringUtil.isBlank(etTc.getText().toString())) {
							assessmentData.setTc(Float.parseFloat(etTc.getText().toString()));
						}
						if(!StringUtil.isBlank(etHdl.getText().toString())) {
							assessmentData.setHdl(Float.parseFloat(etHdl.getText().toString()));
						}

						riskIndex = JsonUtil.toJson(assessmentData);
						lodingData(CALULATE_RISK);
			    		}
		    		}
	    		}
    		}
    }

    @Click
    void btnIDHReport()
    {
        Intent it = new Intent(getActivity(), UserHealthReportListActivity_.class);
        startActivityForResult(it, REPORT_REQUEST_CODE);
    }

    private void getReportDetail()
    {
        // compare reverses MedicalReport's natural order, so after sorting, index 0 holds the
        // greatest report by compareTo.
        Collections.sort(list, this);
        currentReport = list.get(0);
        lodingData(RETIVE_REPORT_FOR_VID);
    }

    private void showMedicalReportView()
    {
        UserInfo userInfo = currentReport.getUserInfo();
        int sex = userInfo.getSex();
        if(sex == UserInfo.SEX_MALE)
            chSex.setChecked(true);
        else
            chSex.setChecked(false);

        Calendar cal = DateUtil.calendar(new Date());
        int currentYear = cal.get(Calendar.YEAR);

        int age = 0;
        // Characters at indexes 6 to 9 of the ID card are read as the birth year. Age is the
        // current calendar year minus that year, ignoring month and day. A blank ID leaves age at
        // 0, and the field is not touched.
        if(!StringUtil.isBlank(userInfo.getIdCard().trim())){
            String birthYear = userInfo.getIdCard().substring(6, 10);
            age = currentYear - Integer.parseInt(birthYear);
        }
        if(age!=0){
            etAge.setClickable(false);
            etAge.setText(""+age);
        }
        // Any nonzero diabetes value checks the box.
        int isDiabetes = currentReport.getIsDiabetes();
        if(isDiabetes==0)
            chDiabetes.setChecked(false);
        else
            chDiabetes.setChecked(true);
        // Items from all examinations are flattened into one list. Because fields are matched by
        // item name, a later item with the same name overwrites an earlier one.
        List<Extmine> extmines = currentReport.getExtmines();
        List<Items> itemslist = new ArrayList<Items>();
        for(Extmine extmine : extmines){
            itemslist.addAll(extmine.getItemsList());
        }
        for(Items item : itemslist){
            // The matched names are height, weight, serum total cholesterol and systolic pressure.
            // A field filled from the report becomes non-clickable and non-focusable so its value
            // cannot be edited. A blank result leaves the field editable.
            if("身高".equals(item.getIname())&&!StringUtil.isBlank(item.getIresult())){
                etHeight.setText(item.getIresult());
                etHeight.setClickable(false);
                etHeight.setFocusable(false);
            }
            if("体重".equals(item.getIname())&&!StringUtil.isBlank(item.getIresult())){
                etWeight.setText(item.getIresult());
                etWeight.setClickable(false);
                etWeight.setFocusable(false);
            }
            if("血清总胆固醇".equals(item.getIname())&&!StringUtil.isBlank(item.getIresult())){
            	etTc.setText(item.getIresult());
                etTc.setClickable(false);
                etTc.setFocusable(false);
            }
            if("收缩压".equals(item.getIname())&&!StringUtil.isBlank(item.getIresult())){
                etSbp.setText(item.getIresult());
                etSbp.setClickable(false);
                etSbp.setFocusable(false);
            }
        }
    }

    @Click
    void chSex()
    {
        // The CheckBox toggles itself on a click; IllnessIHDPredictFragment_ still
        // calls this handler.
    }
    
    @Override
    public int compare(MedicalReport lhs, MedicalReport rhs)
    {
        // The arguments are swapped to give descending order for Collections.sort in
        // getReportDetail.
        return rhs.compareTo(lhs);
    }
}

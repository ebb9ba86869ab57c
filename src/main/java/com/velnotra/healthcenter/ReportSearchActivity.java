/*
 * Lets the user look up a medical report by examination number and password, then opens the next
 * screen according to reqType. reportSearch validates both fields and stores them in uName and
 * uPwd. setEvlauteForWay shows a spinner and asks dataHelper for the report, and the reply arrives
 * in callback. On success, callback builds the report, saves the credentials to infoFile and calls
 * jumpAction. The saved credentials prefill the form on the next visit and unlock the tvExamine
 * link.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 报告查询
 */
@EActivity(R.layout.activity_report_search)
public class ReportSearchActivity extends ActivityBase {
	
    @Extra
    MedicalReport report;
    public static final int ACTION_ADD_REPORT = 1;//添加体检报告
    public static final int ACTION_HEALTH_EXAMINE = 2;//报告查询
    /**
     * Keeps ACTION_HEALTH_EXAMINE unless the launching intent carries a value. It chooses both
     * whether setEvlauteForWay sends a request and where jumpAction goes.
     */
    @Extra
    int reqType = ACTION_HEALTH_EXAMINE;//默认已添加体检号报告列表 
    @Bean
    DataHelper dataHelper;
    @ViewById
    Button btnSearch,btnRight;
	@ViewById
	EditText etUsername, etPassword;
    @ViewById
    TextView tvExamine,tvTitle,tvEvaluate,tvArrow;
	/**
	 * Set in reportSearch before the request starts. They are read again in callback so that the
	 * values actually queried are the ones saved.
	 */
	private String uName,uPwd;
    @Pref
    InfoFile_ infoFile;
    private MedicalReport medicalReport;
    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before any branch so the spinner from setEvlauteForWay is dismissed on every
            // outcome, including the early return for a null report.
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_reportMedical:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                    	medicalReport = MedicalReport.buildHealthReport(result.getData());
                    	// A successful reply that cannot be built into a report keeps the user
                    	// here and saves nothing.
                    	if(medicalReport==null){
                    		showToastShort("没有可加项");
                    		return;
                    	}
                    	// Written only after a report was built, so the prefill in setupView and
                    	// the check in graphValidate reflect a query that worked.
                    	infoFile.edit().uVids().put(uName).uPwd().put(uPwd).apply();//保存到共享
                    	jumpAction(reqType);
                    }else if(result.getStatus()==Result.STATUS_NO_NETWORK){
                    	warningNoConnect();
                    }else{
                    	warningUnknow(result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

	@AfterViews
	void setupView() {
		MobclickAgent.onEvent(this,"reprotQuery");
		tvTitle.setText(getResources().getString(R.string.health_reportsearch));
		btnSearch.setText(getResources().getString(R.string.health_gosearch));
		boolean isExist = infoFile.uVids().exists();
		if(isExist){
			etUsername.setText(infoFile.uVids().get());
			etPassword.setText(infoFile.uPwd().get());
		}
	}
	
	@Click(R.id.tvExamine)
	void graphValidate(){
		// uVids is written only by callback, so the graph-code screen opens only after at least
		// one successful query.
		if(infoFile.uVids().exists()){
			ReportGraphCodeActivity_.intent(this).start();
		}else{
			showToastShort("信息为空,请先查询报告");
		}
	}
	
    @Click(R.id.btnSearch)
    void reportSearch() {
    	uName = etUsername.getText().toString().trim();
    	uPwd = etPassword.getText().toString().trim();
    	
    	// The number is checked before the password, so only one field shows an error at a time.
    	// The span colours the error text black over the whole message.
    	if(TextUtils.isEmpty(uName)){
        	String estring ="请输入体检号";
        	int ecolor = getResources().getColor(R.color.black);
        	ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
        	SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
        	ssbuilder.setSpan(fgcspan, 0, estring.length(),0);
        	etUsername.requestFocus();
        	etUsername.setError(ssbuilder);
    	}else if(TextUtils.isEmpty(uPwd)){
        	String estring ="请输入密码";
        	int ecolor = getResources().getColor(R.color.black);
        	ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
        	SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
        	ssbuilder.setSpan(fgcspan, 0, estring.length(),0);
        	etPassword.requestFocus();
        	etPassword.setError(ssbuilder);		
    	}else{	
    		setEvlauteForWay(reqType);
    	}
    }

	public void setEvlauteForWay(int reqType) {
		// Only the two known request types start a request. Any other value leaves the screen
		// idle, with no spinner and no call.
		switch (reqType) {
		case ACTION_HEALTH_EXAMINE: //最新体检报告
		case ACTION_ADD_REPORT: //添加体检报告
			showLoading(getResources().getString(R.string.health_search_title));
			dataHelper.reportMedicalSearch(uName, uPwd, callback);	
			break;
		}
	}
	
	private void jumpAction(int reqType) {
		switch (reqType) {		
		// This case finishes the search screen, so Back from the list skips it. ACTION_ADD_REPORT
		// keeps this screen on the stack.
		case ACTION_HEALTH_EXAMINE:
			ReportMedicalListActivity_.intent(this).medReport(medicalReport).needShow(true).start();
			finish();
			break;
		case ACTION_ADD_REPORT:
			HealthRiskEvluateActivity_.intent(this).report(medicalReport).start();
			break;
		}
		
	}
}

/*
 * Lets the user pick one checkup combo for the passed-in record. initView asks dataHelper for
 * combos matching the record's medical center, sex and marital status, and the handler puts the
 * reply into the adapter. Row taps move a single checked flag, and btnNext stores the chosen combo
 * on the record before opening the package screen. lastPosition is the state shared by the click
 * listener, the handler and btnNext.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalCombo;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.MedicalComboAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择套餐页面
 *
 */
@EActivity(R.layout.activity_medical_combo)
public class MedicalComboActivity extends ActivityBase {
	@ViewById
	TextView tvTitle;
	@ViewById
	ListView lvContent;
	@ViewById
	Button btnNext;
	
	@Bean
	DataHelper dataHelper;
	
	@Bean
	MedicalComboAdapter medicalComboAdapter;
	
	@Extra
	MedicalRecord medicalRecord;
	@Extra
	String examineNo;
	
	/**
	 * Index of the checked combo in the adapter's data, or -1 while nothing is checked; btnNext
	 * will not move on at -1.
	 */
	int lastPosition = -1;
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is closed before the status is checked, so it goes away on
			// success, no network and failure alike.
			stopLoading();
			Result result = (Result)msg.obj;
			switch (msg.what) {
			case R.id.data_medicalCombos:
				if(result.getStatus() == Result.STATUS_SUCCESS){		//success
					List<MedicalCombo> medicalCombos = MedicalCombo.buildArray(result.getData());
					if(medicalCombos!= null){
						// A single combo is pre-checked and lastPosition becomes 0, so the user
						// can press next without tapping; with two or more combos nothing starts
						// checked.
						if (medicalCombos.size()==1) {
							medicalCombos.get(0).checked = true;
							lastPosition = 0;
						}
						medicalComboAdapter.addAll(medicalCombos);
					}
				}else if (result.getStatus() == Result.STATUS_NO_NETWORK) {	//no connect
					warningNoConnect();
				}else {		//failed
					// On failure the list is emptied before the warning is shown.
					medicalComboAdapter.clearData();
					warningUnknow(result);
				}
				break;
			}
		}
	};
	
	@AfterViews
	void initView(){
		tvTitle.setText("选择套餐");
		
		lvContent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvContent.setAdapter(medicalComboAdapter);
		// Keeps at most one checked flag true by clearing the previous index. Example:
		// lastPosition 2, tap row 5 → item 2 unchecked, item 5 checked, lastPosition 5. Tapping
		// the already checked row changes nothing, so a choice can be moved but not cleared.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position,long id) {
				if (lastPosition == -1) {		//第一次选中单个
					medicalComboAdapter.getData().get(position).checked = true;
					medicalComboAdapter.notifyDataSetChanged();
					lastPosition = position;
				}else if (lastPosition != position) {  // 不是第一次，上次选中的和这次选中的不同
					medicalComboAdapter.getData().get(lastPosition).checked = false;
					medicalComboAdapter.getData().get(position).checked = true;
					medicalComboAdapter.notifyDataSetChanged();
					lastPosition = position;
				}
			}
		});
		
		showLoading(null);
		// medicalRecord must arrive with a medical center and user info, because both are
		// dereferenced here to build the request.
		dataHelper.medicalCombos(medicalRecord.getMedicalCenter().getCode(),
								medicalRecord.getUserInfo().getSex(),
								medicalRecord.getUserInfo().getMarital(),
								callback);
	}
	
	@Click
	void btnNext(){
		if (lastPosition == -1) {
			showToastShort("请选择体检套餐");
		}else {
			MedicalCombo medicalCombo = medicalComboAdapter.getData().get(lastPosition);
			medicalRecord.setMedicalCombo(medicalCombo);
			MedicalPackageActivity_.intent(this).medicalRecord(medicalRecord).start();
		}
	}
	
	/**
	 * Same hand-off as btnNext, but for a combo given by the caller rather than the checked row;
	 * it overwrites any combo already on the record.
	 */
	public void comboDetail(MedicalCombo medicalCombo){
		medicalRecord.setMedicalCombo(medicalCombo);
		MedicalPackageActivity_.intent(this).medicalRecord(medicalRecord).start();
	}
}

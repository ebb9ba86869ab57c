/*
 * Lists the tests in the chosen combo and lets the user add or remove extra tests before picking a
 * date. initView fills the header by reservation type and requests the combo's packages; the
 * handler keeps them as comboPackages and shows them. tvAdd opens the add screen for a result, and
 * onActivityResult merges the returned extras into extraPackages and the adapter. btnNext copies
 * both lists onto the record and opens MedicalDateActivity. The adapter shows combo and extra
 * packages together, while the two fields keep them apart for the reservation request.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.MedicalPackageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 体检项目
 *
 */
@EActivity(R.layout.activity_medical_package)
public class MedicalPackageActivity extends ActivityBase {
	@ViewById
	TextView tvTitle,tvName,tvNotice,tvAdd;
	@ViewById
	ListView lvContent;
	@ViewById
	Button btnNext;
	
	@Extra
	MedicalRecord medicalRecord;
	
	@Bean
	MedicalPackageAdapter medicalPackageAdapter;
	
	@Bean
	DataHelper dataHelper;
	
	private List<MedicalPackage> comboPackages;		//套餐中包含的项目
	private List<MedicalPackage> extraPackages;		//额外的项目
	
	@SuppressLint("HandlerLeak")
	Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			Result result = (Result)msg.obj;
			switch (msg.what) {
			case R.id.data_medicalPackages:
				if(result.getStatus() == Result.STATUS_SUCCESS){		//success
					// The reply becomes comboPackages, the list later sent as the combo's package
					// codes.
					comboPackages = MedicalPackage.buildArray(result.getData());
					medicalPackageAdapter.addAll(comboPackages);
				}else {		//failed
					warningUnknow(result);
				}
				break;
			}
		}
	};
	
	@AfterViews
	void initView(){
		tvTitle.setText("体检项目");
		// Only personal reservations show the combo name, introduction and add label, so they need
		// a combo on the record. Other types just hide the notice text.
		if(medicalRecord.getType() == MedicalRecord.RESERVE_TYPE_PERSON){
			tvName.setText(medicalRecord.getMedicalCombo().getName());
			tvNotice.setText(medicalRecord.getMedicalCombo().getIntroduce());
			tvAdd.setText("个人体检套餐");
		}else {
			tvNotice.setVisibility(View.GONE);
		}
		
		
		lvContent.setAdapter(medicalPackageAdapter);
		
		showLoading(null);
		// Sends the examine number, center code, combo code (null when there is no combo), sex and
		// marital status.
		dataHelper.medicalPackagesOfCombo(medicalRecord.getExamineNo(),
				medicalRecord.getMedicalCenter().getCode(),
				medicalRecord.getMedicalCombo() != null ? medicalRecord.getMedicalCombo().getCode() :null,
				medicalRecord.getUserInfo().getSex(),
				medicalRecord.getUserInfo().getMarital(),
				callback);
	}
	
	@ItemClick
	void lvContent(int position){
		// A tap opens the detail screen for that row, whether it is a combo or an extra package.
		MedicalPackageItemActivity_.intent(this).medicalRecord(medicalRecord).medicalPackage(medicalPackageAdapter.getItem(position)).start();
	}
	
	
	@Click
	void btnNext(){
		// Either list may still be null here; MedicalDateActivity skips a null list when building
		// codes and price.
		medicalRecord.setComboPackages(comboPackages);
		medicalRecord.setExtraPackages(extraPackages);
		
		MedicalDateActivity_.intent(this).medicalRecord(medicalRecord).start();
	}
	
	@Click 
	void tvAdd() {
		// The current extras go along so the add screen receives them with the record.
		medicalRecord.setExtraPackages(extraPackages);
		MedicalPackageAddActivity_.intent(this).medicalRecord(medicalRecord).startForResult(Constants.REQUEST_PACKAGEADD);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == Constants.REQUEST_PACKAGEADD && resultCode == RESULT_OK){
			List<MedicalPackage> realExtraPackages = (List<MedicalPackage>)data.getSerializableExtra("extraPackages");
			// With no extras yet, the returned list is adopted as it is. Otherwise a returned
			// package is added only if no held package has the same id and an equal code. Example:
			// held {3,"X"}, returned {3,"X"} and {4,"Y"} → only {4,"Y"} is appended.
			if (extraPackages == null || extraPackages.size() == 0) {
				extraPackages = realExtraPackages;
				medicalPackageAdapter.addAll(extraPackages);
			}else {
				List<MedicalPackage> needAddPackages = new ArrayList<MedicalPackage>();
				
				for(MedicalPackage newPackage :realExtraPackages){
					boolean isHeld = false;
					for(MedicalPackage eachPackage : extraPackages){
						if (newPackage.getId() == eachPackage.getId() &&
								newPackage.getCode().equals(eachPackage.getCode())) {
							isHeld = true;
						}
					}
					if(!isHeld) needAddPackages.add(newPackage);
				}
				if (needAddPackages.size() > 0) {
					extraPackages.addAll(needAddPackages);
					medicalPackageAdapter.addAll(needAddPackages);
				}
			}
		}
	}
	
	//del one package
	public void deletePackage(MedicalPackage delPackage){
		// The package leaves both the adapter and extraPackages, so it is no longer shown or sent
		// on from btnNext.
		medicalPackageAdapter.delete(delPackage);
		extraPackages.remove(delPackage);
	}
}

/*
 * Lets the user pick extra examination packages to add to a medical record, and returns the picks
 * to the caller. On view setup it asks DataHelper for the addable packages, keyed by the record's
 * examine number, centre, combo, sex and marital status. The reply arrives in the callback
 * Handler, which marks packages the record already carries as selected before filling the adapter.
 * Taps toggle membership in selectedPackages, and the confirm button returns that list as the
 * "extraPackages" extra with RESULT_OK.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.data.entity.MedicalRecord;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.MedicalPackageAddAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 可加体检项目列表
 */
@EActivity(R.layout.activity_medical_package_add)
public class MedicalPackageAddActivity extends ActivityBase {

    @Bean
    DataHelper dataHelper;
    @Bean
    MedicalPackageAddAdapter medicalPackageAdapter;

    @Extra
    MedicalRecord medicalRecord;

    @ViewById
    TextView tvTitle;
    @ViewById
    ListView lvContent;

    /**
     * Current picks, shared by the tap listener, the load callback and the confirm button. It is
     * created in initView before the request is sent, so the callback can add to it. Membership
     * uses contains and remove, so it relies on MedicalPackage equality.
     */
    ArrayList<MedicalPackage> selectedPackages;

    @AfterViews
    void initView() {
        tvTitle.setText("添加体检项");

        lvContent.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvContent.setAdapter(medicalPackageAdapter);
        selectedPackages = new ArrayList<>();
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                MedicalPackage medicalPackage = medicalPackageAdapter.getData().get(position);
                // A tapped package that is already picked is unchecked and dropped; any other is
                // checked, marked deletable and added. The adapter is then refreshed so each row
                // redraws its check state.
                if (selectedPackages.contains(medicalPackage)) {
                    medicalPackage.checked = false;
                    medicalPackage.deletable = false;
                    selectedPackages.remove(medicalPackage);
                } else {
                    medicalPackage.checked = true;
                    medicalPackage.deletable = true;
                    selectedPackages.add(medicalPackage);
                }
                medicalPackageAdapter.notifyDataSetChanged();
            }
        });

        showLoading(null);
        // A record without a combo sends a null combo code to the request rather than skipping it.
        String comboCode = null;
        if (medicalRecord.getMedicalCombo() != null) {
            comboCode = medicalRecord.getMedicalCombo().getCode();
        }
        dataHelper.medicalPackagesOfAddable(medicalRecord.getExamineNo(), medicalRecord.getMedicalCenter().getCode(),
                comboCode, medicalRecord.getUserInfo().getSex(), medicalRecord.getUserInfo().getMarital(), callback);
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {

        public void handleMessage(Message msg) {
            // Loading stops for every message, whatever its outcome.
            stopLoading();
            Result result = (Result) msg.obj;
            switch (msg.what) {
            case R.id.data_medicalPackagesOfAddable:
                if (result.getStatus() == Result.STATUS_SUCCESS) {
                    List<MedicalPackage> list = MedicalPackage.buildArray(result.getData());
                    // A null or empty list only shows a toast, and the adapter stays empty.
                    if (list == null || list.size() == 0) {
                        showToastShort("没有可加项");
                    } else {
                    	List<MedicalPackage> extraPackages = medicalRecord.getExtraPackages();
                    	if(extraPackages!=null && extraPackages.size()>0){
                    		// Pre-selects packages the record already carries. A package counts as
                    		// the same only when both id and code match, e.g. id 5 with code "A01"
                    		// in both lists. Such packages are checked but not marked deletable,
                    		// unlike packages picked by tapping.
                    		for(MedicalPackage medicalPackage : list){
                    			for(MedicalPackage extraPackage : extraPackages){
                    				if(medicalPackage.getId()==extraPackage.getId() && medicalPackage.getCode().equals(extraPackage.getCode())){
                    					medicalPackage.checked = true;
                    					selectedPackages.add(medicalPackage);
                    				}
                    			}
                    		}
                    	}
                        medicalPackageAdapter.addAll(list);
                    }
                } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                    warningNoConnect();
                } else {
                    warningUnknow(result);
                }
                break;
            }
        };
    };

    @Click
    void btnEnsure() {
        // Confirming with nothing picked only warns and keeps the screen open.
        if (selectedPackages == null || selectedPackages.size() == 0) {
            showToastLong("当前未选中任何项目，请至少选择一项！");
        } else {
            // The launching intent is reused as the result, so its other extras go back to the
            // caller along with extraPackages.
            Intent intent = getIntent();
            intent.putExtra("extraPackages", selectedPackages);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Click
    void btnCancel() {
        finish();
    }
}

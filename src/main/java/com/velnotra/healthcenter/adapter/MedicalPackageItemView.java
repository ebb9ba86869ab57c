/*
 * Row view for one medical package. bind fills the package's name and introduction, then uses the
 * deletable flag to show either a button or an arrow glyph. Clicking the button hands the bound
 * package back to whichever of the two host activities created the view, and that activity does
 * the deletion.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalPackage;
import com.velnotra.healthcenter.MedicalPackageActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.healthcenter.UserReserveDetailActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_medical_center)
class MedicalPackageItemView extends LinearLayout {
    @ViewById
    CheckedTextView rbFlag;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvArrow;
    @ViewById
    Button btnDetail;
    MedicalPackage medicalPackage;
    /**
     * btnDetail casts this context to a host activity. The view must be built with one of those
     * activities, not another context, for clicks to do anything.
     */
    Context context;

    public MedicalPackageItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(MedicalPackage medicalPackage) {
        this.medicalPackage = medicalPackage;
        // rbFlag is hidden on every bind, so package rows never show it.
        rbFlag.setVisibility(GONE);
        tvName.setText(medicalPackage.getName());
        tvAddress.setText(medicalPackage.getIntroduce());
        // Both branches set the visibility of both btnDetail and tvArrow. A reused row that
        // switches between deletable and non-deletable therefore never shows both.
        if (medicalPackage.deletable) {
            btnDetail.setText("删除");
            btnDetail.setVisibility(VISIBLE);
            tvArrow.setVisibility(GONE);
        } else {
            btnDetail.setVisibility(GONE);
            tvArrow.setVisibility(VISIBLE);
            // The arrow text is drawn with an icon font read from assets. The typeface is created
            // again on each non-deletable bind.
            tvArrow.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontawesome.ttf"));
        }
    }

    @Click
    void btnDetail() {
        if (context instanceof MedicalPackageActivity) {
            MedicalPackageActivity activity = (MedicalPackageActivity) context;
            activity.deletePackage(medicalPackage);
        } else if (context instanceof UserReserveDetailActivity) {
            UserReserveDetailActivity activity = (UserReserveDetailActivity) context;
            activity.deletePackage(medicalPackage);
        }
    }
}

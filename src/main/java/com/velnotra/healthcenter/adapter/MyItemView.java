/*
 * Row view for one medical report. It shows the examinee's real name, the raw examine date, and a
 * second text that DateUtil.getDistanceTime derives from that same date.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;
import com.velnotra.util.DateUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_health_myinfo_item)
class MyItemView extends LinearLayout {
    Context context;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvDate;

    public MyItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(MedicalReport report) {
        tvName.setText(report.getUserInfo().getRealname());
        tvDate.setText(report.getExamineDate());
        // The same examine date string is passed with the pattern "yyyy-MM-dd HH:mm:ss". The date
        // is therefore expected in that layout for the derived text.
        tvTime.setText(DateUtil.getDistanceTime(report.getExamineDate(), "yyyy-MM-dd HH:mm:ss"));
    }
}

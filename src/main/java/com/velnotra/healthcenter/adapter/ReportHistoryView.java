/*
 * One history row: bind labels it with the fixed 体检报告 prefix and the part of getTjDates before its
 * first space, so a value like "A B" shows as 体检报告(A).
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.data.entity.MedicalReport;
import com.velnotra.healthcenter.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_report_history_item)
class ReportHistoryView extends LinearLayout{
    @ViewById
    TextView tvName;
    Context context;

    public ReportHistoryView(Context context) {
        super(context);
        this.context=context;
    }

    public void bind(MedicalReport.ReportHistory item){
        tvName.setText("体检报告("+item.getTjDates().split(" ")[0]+")");
    }
}

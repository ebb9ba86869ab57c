/*
 * Lists MedicalReport.ReportHistory entries, one ReportHistoryView per row, reusing a recycled
 * view when the list hands one back. initAdapter creates the backing list; addData clears it,
 * copies in the new entries and refreshes.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnotra.data.entity.MedicalReport;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ReportHistoryAdapter extends BaseAdapter {
    @RootContext
    Context mContext;
    private List<MedicalReport.ReportHistory> medicalReports;
    @AfterInject
    void initAdapter() {
        medicalReports = new ArrayList<>();
    }

    /**
     * The caller's entries are copied into the adapter's own list, so later changes to the
     * caller's list don't reach the adapter until addData runs again.
     */
    public void addData(List<MedicalReport.ReportHistory> reportList) {
        if (medicalReports != null) {
            medicalReports.clear();
        }
        medicalReports.addAll(reportList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medicalReports == null ? 0 : medicalReports.size();
    }

    @Override
    public MedicalReport.ReportHistory getItem(int i) {
        return medicalReports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportHistoryView reportHistoryView = null;
        if (view == null) {
            reportHistoryView = ReportHistoryView_.build(mContext);
        } else {
            reportHistoryView = (ReportHistoryView) view;
        }
        // Rebinding on every call replaces whatever earlier entry a recycled view still shows.
        reportHistoryView.bind(getItem(i));
        return reportHistoryView;
    }
}

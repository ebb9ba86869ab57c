/*
 * Lists earlier medical reports for one examination card and lets the user link that card to the
 * account. The caller passes a display name and a card code as extras. The list request and the
 * link request both answer through one Handler that tells them apart by message id. The list
 * adapter is attached only once data has arrived.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.ReportHistoryAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_report_history)
public class ReportHistoryActivity extends ActivityBase {
    @ViewById
    Button btnHealthExamine;

    @ViewById
    TextView tvTitle;

    @ViewById
    ListView lvContent;

    @Bean
    ReportHistoryAdapter historyAdapter;

    /**
     * Filled from the history response; null means the response held no entries.
     */
    private List<MedicalReport.ReportHistory> reportList;

    /**
     * Display name shown in the list header; tjCard is the card code sent with both requests.
     */
    @Extra("historyReport")
    String historyReport;

    @Extra("tjCard")
    String tjCard;

    @Bean
    DataHelper dataHelper;

    @AfterViews
    void setupView() {
        tvTitle.setText(getResources().getString(R.string.health_report_health));
        btnHealthExamine.setText(getResources().getString(R.string.health_relate_account));
        // The header is added right after the request starts, but the reply reaches the Handler on
        // the main thread only after this method returns, so the header is in place before the
        // adapter is set.
        View layoutHeader = LayoutInflater.from(this).inflate(R.layout.view_user_health_header, null);
        TextView tvName = (TextView) layoutHeader.findViewById(R.id.tvName);
        tvName.setText(historyReport.concat("的历史报告信息"));
        dataHelper.getCollectHistroyReport(tjCard, callback);
        lvContent.addHeaderView(layoutHeader);
    }

    /**
     * The button is relabelled in setupView as the link-account action and sends the card code to
     * save it.
     */
    @Click(R.id.btnHealthExamine)
    void setRelateAccount() {
        dataHelper.saveHistoryReport(tjCard, callback);
    }

    @SuppressLint("HandlerLeak")
    Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = (Result) msg.obj;
            switch (msg.what) {
                // Success with a null list shows a toast and returns, leaving the list with only
                // its header.
                case R.id.data_getHistoryList:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        reportList = MedicalReport.buildReportHistoryArray(result.getData());
                        if (reportList == null) {
                            showToastShort("没有可加项");
                            return;
                        }
                        showHistoryList();
                    } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                        warningNoConnect();
                    } else {
                        warningUnknow();
                    }
                    break;
                // Success only shows a toast; the list is not reloaded.
                case R.id.data_saveHistoryCode:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastShort("关联账号成功");
                    } else if (result.getStatus() == Result.STATUS_NO_NETWORK) {
                        warningNoConnect();
                    } else {
                        warningUnknow();
                    }
            }
        }

    };

    /**
     * Adds the loaded reports to the injected adapter, then attaches it to the list.
     */
    public void showHistoryList() {
        historyAdapter.addData(reportList);
        lvContent.setAdapter(historyAdapter);
    }

}

/*
 * Subclass that hands the context to the parent ReportUserinfoAdapter and calls its initAdapter
 * hook, at construction and again on rebind; getInstance_ ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class ReportUserinfoAdapter_
        extends ReportUserinfoAdapter {

    private Context context_;

    private ReportUserinfoAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ReportUserinfoAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ReportUserinfoAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

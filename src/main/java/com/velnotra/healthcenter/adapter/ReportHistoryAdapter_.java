/*
 * Subclass that sets the parent's context and runs its initAdapter hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class ReportHistoryAdapter_
        extends ReportHistoryAdapter {

    private Context context_;

    private ReportHistoryAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ReportHistoryAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ReportHistoryAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Rebinding also empties the report list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

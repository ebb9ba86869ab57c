/*
 * Subclass that sets the parent's context and runs its initAdapter hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class ReportMyExtamineAdapter_
        extends ReportMyExtamineAdapter {

    private Context context_;

    private ReportMyExtamineAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ReportMyExtamineAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ReportMyExtamineAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initAdapter();
    }

    /**
     * Rebinding also resets the rows to a new empty list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

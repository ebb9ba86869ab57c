/*
 * Subclass that sets the parent's context and runs its iniAdapter hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class ReportExtamineSelectAdapter_
        extends ReportExtamineSelectAdapter {

    private Context context_;

    private ReportExtamineSelectAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ReportExtamineSelectAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ReportExtamineSelectAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        iniAdapter();
    }

    /**
     * Rebinding also resets the groups to a new empty list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

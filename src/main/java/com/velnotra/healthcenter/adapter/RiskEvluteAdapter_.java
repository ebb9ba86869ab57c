/*
 * Subclass that sets the parent's context and runs its initData hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class RiskEvluteAdapter_
        extends RiskEvluteAdapter {

    private Context context_;

    private RiskEvluteAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RiskEvluteAdapter_ getInstance_(Context context, Object rootFragment) {
        return new RiskEvluteAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initData();
    }

    /**
     * Rebinding also empties the organ list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * Subclass that sets the parent's context and runs its initAdaper hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class RiskEvluateAdapter_
        extends RiskEvluateAdapter {

    private Context context_;

    private RiskEvluateAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RiskEvluateAdapter_ getInstance_(Context context, Object rootFragment) {
        return new RiskEvluateAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initAdaper();
    }

    /**
     * Rebinding also empties the question list.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

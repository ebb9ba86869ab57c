/*
 * Subclass that sets the parent's context and runs its initAdapter hook when built through
 * getInstance_, which ignores rootFragment.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class PhysiqueEvluateAdapter_
        extends PhysiqueEvluateAdapter {

    private Context context_;

    private PhysiqueEvluateAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PhysiqueEvluateAdapter_ getInstance_(Context context, Object rootFragment) {
        return new PhysiqueEvluateAdapter_(context);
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

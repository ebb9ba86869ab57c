/*
 * Concrete adapter that stores the given Context, copies it into mContext and then calls
 * initAdapter. rebind repeats both steps with a new Context, which also starts again with an empty
 * item list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class RiskEvluteDetailAdapter_
    extends RiskEvluteDetailAdapter
{

    private Context context_;

    private RiskEvluteDetailAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RiskEvluteDetailAdapter_ getInstance_(Context context, Object rootFragment) {
        return new RiskEvluteDetailAdapter_(context);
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

/*
 * Builds the expandable adapter from a context. The constructor and rebind both store the context,
 * copy it into mContext and run initData. Rebinding therefore replaces both the parent and child
 * lists with new empty ones.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class PhysicalEvluateAdapter_
    extends PhysicalEvluateAdapter
{

    private Context context_;

    private PhysicalEvluateAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PhysicalEvluateAdapter_ getInstance_(Context context, Object rootFragment) {
        return new PhysicalEvluateAdapter_(context);
    }

    private void init_() {
        mContext = context_;
        initData();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

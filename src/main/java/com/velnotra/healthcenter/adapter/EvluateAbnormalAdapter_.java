/*
 * Creates EvluateAbnormalAdapter with a context. Each getInstance_ call returns a new instance and
 * ignores rootFragment. rebind sets a new context, then calls initAdapter again.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class EvluateAbnormalAdapter_
    extends EvluateAbnormalAdapter
{

    private Context context_;

    private EvluateAbnormalAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EvluateAbnormalAdapter_ getInstance_(Context context, Object rootFragment) {
        return new EvluateAbnormalAdapter_(context);
    }

    private void init_() {
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

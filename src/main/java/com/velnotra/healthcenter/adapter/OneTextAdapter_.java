/*
 * Builds a OneTextAdapter from a context. The constructor and rebind both store the context, copy
 * it into the inherited context field, then call initAdapter to set up the adapter's state again.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class OneTextAdapter_
    extends OneTextAdapter
{

    private Context context_;

    private OneTextAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static OneTextAdapter_ getInstance_(Context context, Object rootFragment) {
        return new OneTextAdapter_(context);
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

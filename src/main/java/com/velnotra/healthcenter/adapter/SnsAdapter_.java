/*
 * Concrete adapter that copies the given Context into the context field and then runs initAdapter.
 * rebind does the same with a new Context, so it starts again with an empty list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class SnsAdapter_
    extends SnsAdapter
{

    private Context context_;

    private SnsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SnsAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SnsAdapter_(context);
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

/*
 * Builds the news adapter from a context. The constructor and rebind both store the context, copy
 * it into the injected context field and run initAdapter, so rebinding empties the news list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class NewsItemAdapter_
    extends NewsItemAdapter
{

    private Context context_;

    private NewsItemAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsItemAdapter_ getInstance_(Context context, Object rootFragment) {
        return new NewsItemAdapter_(context);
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

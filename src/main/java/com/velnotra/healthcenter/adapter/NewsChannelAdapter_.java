/*
 * Builds the adapter from a context. The constructor and rebind both store the context, copy it
 * into the injected context field and run initAdapter. Rebinding therefore also replaces the news
 * list with a new empty one.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class NewsChannelAdapter_
    extends NewsChannelAdapter
{

    private Context context_;

    private NewsChannelAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsChannelAdapter_ getInstance_(Context context, Object rootFragment) {
        return new NewsChannelAdapter_(context);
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

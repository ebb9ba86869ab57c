/*
 * Builds the comment adapter from a context. The constructor and rebind both store the context,
 * copy it into the injected context field and run initAdapter. Rebinding therefore resets the
 * comments to a new empty list.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class NewsCommentAdapter_
    extends NewsCommentAdapter
{

    private Context context_;

    private NewsCommentAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsCommentAdapter_ getInstance_(Context context, Object rootFragment) {
        return new NewsCommentAdapter_(context);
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

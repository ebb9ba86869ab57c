/*
 * Creates ChooseHealthExamineAdapter with a context, one new instance per getInstance_ call, with
 * rootFragment unused. rebind sets a new context and reruns initAdapter, which starts the item
 * list over empty.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class ChooseHealthExamineAdapter_
    extends ChooseHealthExamineAdapter
{

    private Context context_;

    private ChooseHealthExamineAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChooseHealthExamineAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ChooseHealthExamineAdapter_(context);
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

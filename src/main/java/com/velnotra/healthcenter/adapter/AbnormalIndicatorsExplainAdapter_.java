/*
 * Builds AbnormalIndicatorsExplainAdapter with its context. Each getInstance_ call makes a new
 * instance and ignores rootFragment. rebind swaps the context and runs initAdapter again, which
 * replaces the row list with an empty one.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class AbnormalIndicatorsExplainAdapter_
    extends AbnormalIndicatorsExplainAdapter
{

    private Context context_;

    private AbnormalIndicatorsExplainAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AbnormalIndicatorsExplainAdapter_ getInstance_(Context context, Object rootFragment) {
        return new AbnormalIndicatorsExplainAdapter_(context);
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

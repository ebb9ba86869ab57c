/*
 * Wires the adapter: stores the context, copies it into the injected field, then calls initAdapter
 * so the report list exists before use.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class UserReportAdapter_
    extends UserReportAdapter
{

    private Context context_;

    private UserReportAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserReportAdapter_ getInstance_(Context context, Object rootFragment) {
        return new UserReportAdapter_(context);
    }

    private void init_() {
        context = context_;
        initAdapter();
    }

    /**
     * Re-runs init_, which also replaces the report list with a new empty one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

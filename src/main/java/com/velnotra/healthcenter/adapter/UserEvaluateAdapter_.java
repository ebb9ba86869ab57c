/*
 * Wires the adapter: it stores the given context, copies it into the injected context field, then
 * calls initAdapter so the item list exists before use.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class UserEvaluateAdapter_
    extends UserEvaluateAdapter
{

    private Context context_;

    private UserEvaluateAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserEvaluateAdapter_ getInstance_(Context context, Object rootFragment) {
        return new UserEvaluateAdapter_(context);
    }

    private void init_() {
        context = context_;
        initAdapter();
    }

    /**
     * Re-runs init_, which also replaces the item list with a new empty one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * Wires the adapter: stores the context, copies it into the injected field, then calls initAdapter
 * so the record list exists before use.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;

public final class UserReserveAdapter_
    extends UserReserveAdapter
{

    private Context context_;

    private UserReserveAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserReserveAdapter_ getInstance_(Context context, Object rootFragment) {
        return new UserReserveAdapter_(context);
    }

    private void init_() {
        context = context_;
        initAdapter();
    }

    /**
     * Re-runs init_, which also replaces the record list with a new empty one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

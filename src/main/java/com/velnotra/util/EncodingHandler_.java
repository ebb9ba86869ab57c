/*
 * Wraps EncodingHandler with a Context: getInstance_ builds a fresh instance on every call, and
 * rebind swaps the stored Context and reruns init_, which does nothing.
 */
package com.velnotra.util;

import android.content.Context;

public final class EncodingHandler_
    extends EncodingHandler
{

    private Context context_;

    private EncodingHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static EncodingHandler_ getInstance_(Context context) {
        return new EncodingHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

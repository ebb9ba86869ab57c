/*
 * Lets fragments hand an intent and a flag to their host.
 */
package com.velnotra.healthcenter.fragment;

import android.content.Intent;

public interface EvalOnItemClickListener {
    public void onItemClick(Intent intent, int flag);
}

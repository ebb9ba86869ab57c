/*
 * Extends DataHelper as a lazily created singleton bound to the application context, and sets an
 * InfoFile_ preference store and the context in the parent before its init() runs. Its two HTTP
 * post methods move the parent's work onto a BackgroundExecutor thread, so callers return at once
 * and any throwable is passed to the default uncaught exception handler.
 */
package com.velnotra.data;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataHelper_
    extends DataHelper
{

    private Context context_;
    private static DataHelper_ instance_;

    private DataHelper_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call builds the instance, and later calls return it and ignore their context
     * argument. The notifier is cleared while the instance is built, so building it reports
     * nothing to the caller's notifier.
     */
    public static DataHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeping the application context means the singleton does not hold on to an Activity.
            instance_ = new DataHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The fields are set before init() so the parent's setup can already use them.
     */
    private void init_() {
        infoFile = new InfoFile_(context_);
        context = context_;
        init();
    }

    public void httpPostWithTimeout(final int taskId, final String urlPath, final Map<String, Object> params, final Handler handler, final int timeout) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DataHelper_.super.httpPostWithTimeout(taskId, urlPath, params, handler, timeout);
                } catch (Throwable _exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _exception);
                }
            }

        });
    }

    public void httpPostInBackground(final int taskId, final String urlPath, final Map<String, Object> params, final Handler handler) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DataHelper_.super.httpPostInBackground(taskId, urlPath, params, handler);
                } catch (Throwable _exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _exception);
                }
            }

        });
    }

}

/*
 * Subclass of SegmentedRadioGroup implementing the AndroidAnnotations HasViews contract. Both
 * constructors run init_. The static build factories construct an instance and call
 * onFinishInflate themselves, and onFinishInflate notifies view-change listeners before handing
 * off to the parent.
 */
package com.velnotra.view;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SegmentedRadioGroup_
        extends SegmentedRadioGroup
        implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SegmentedRadioGroup_(Context context) {
        super(context);
        init_();
    }

    public SegmentedRadioGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SegmentedRadioGroup build(Context context) {
        SegmentedRadioGroup_ instance_ = new SegmentedRadioGroup_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the notification to the first call, so repeated onFinishInflate calls
        // only reach the parent.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in and the previous one restored immediately, so
        // nothing is registered on it in between.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static SegmentedRadioGroup build(Context context, AttributeSet attrs) {
        SegmentedRadioGroup_ instance_ = new SegmentedRadioGroup_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }


    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}

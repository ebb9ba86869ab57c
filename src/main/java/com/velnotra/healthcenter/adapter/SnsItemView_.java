/*
 * Concrete SnsItemView that inflates item_sns into itself and fills the view fields. The
 * constructor registers this view with its own OnViewChangedNotifier. build then calls
 * onFinishInflate, which inflates the layout once and fires that notifier so onViewChanged looks
 * up each view by id. bind depends on those fields, so rows must be created through build or pass
 * through onFinishInflate first.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnsItemView_
    extends SnsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second onFinishInflate call from inflating item_sns again into the same view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SnsItemView_(Context context) {
        super(context);
        init_();
    }

    public static SnsItemView build(Context context) {
        SnsItemView_ instance = new SnsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_sns, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is put in place only for the registration and then swapped back for
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvAccount = ((TextView) hasViews.internalFindViewById(R.id.tvAccount));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        llContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llContent));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvFeedback = ((TextView) hasViews.internalFindViewById(R.id.tvFeedback));
        tvPicCount = ((TextView) hasViews.internalFindViewById(R.id.tvPicCount));
    }


    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}

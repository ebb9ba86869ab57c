/*
 * Concrete view that inflates item_comment_parent into itself, looks up its child views and
 * creates the child adapter. init_ runs in the constructor and registers this view with its own
 * OnViewChangedNotifier. build then calls onFinishInflate, which inflates the layout once and
 * fires that notifier, so onViewChanged fills the view fields and attaches the click handler to
 * tvContent. Instances therefore have to pass through onFinishInflate, as build does, before bind
 * is called.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnsCommentParentItemView_
    extends SnsCommentParentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated a second time if onFinishInflate is called again after
     * build has already run it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SnsCommentParentItemView_(Context context) {
        super(context);
        init_();
    }

    public static SnsCommentParentItemView build(Context context) {
        SnsCommentParentItemView_ instance = new SnsCommentParentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_comment_parent, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped out and restored afterwards. This makes the listener
        // registration land on this view's own notifier and not on one belonging to an outer
        // object being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        childAdapter = SnsContentChildAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvNarmalVal = ((TextView) hasViews.internalFindViewById(R.id.tvNarmalVal));
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        lvContent = ((ListView) hasViews.internalFindViewById(R.id.lvContent));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tvContent));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        // If tvContent is missing from the layout, no click handler is attached.
        if (tvContent!= null) {
            tvContent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SnsCommentParentItemView_.this.tvContent();
                }

            });
        }
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}

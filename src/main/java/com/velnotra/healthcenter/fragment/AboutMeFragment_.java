/*
 * Binds views for AboutMeFragment and drives its startup. During onCreate it registers itself with
 * its own notifier. onCreateView inflates the layout and keeps it as the content view.
 * onViewCreated then fires the notifier, which calls onViewChanged to look up each view by id into
 * the parent's fields and then run initView. Lookups go through internalFindViewById, so they
 * yield null while no content view exists. builder() makes instances that carry fragment
 * arguments.
 */
package com.velnotra.healthcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.velnotra.healthcenter.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutMeFragment_
    extends com.velnotra.healthcenter.fragment.AboutMeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that the registration in init_ goes to it. The
        // previous notifier is restored after super.onCreate, so the swap stays confined to this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView stores a view, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent returns no view, the layout is inflated here; attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_me, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated; this is what triggers onViewChanged and therefore the
        // binding and initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llFeedback = ((LinearLayout) hasViews.internalFindViewById(R.id.llFeedback));
        llCollect = ((LinearLayout) hasViews.internalFindViewById(R.id.llCollect));
        tvFeedback = ((TextView) hasViews.internalFindViewById(R.id.tvFeedback));
        llPerson = ((LinearLayout) hasViews.internalFindViewById(R.id.llPerson));
        llShare = ((LinearLayout) hasViews.internalFindViewById(R.id.llShare));
        llRecord = ((LinearLayout) hasViews.internalFindViewById(R.id.llRecord));
        tvReport = ((TextView) hasViews.internalFindViewById(R.id.tvReport));
        ivAvatar = ((RoundedImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        tvShare = ((TextView) hasViews.internalFindViewById(R.id.tvShare));
        llReserve = ((LinearLayout) hasViews.internalFindViewById(R.id.llReserve));
        llAbout = ((LinearLayout) hasViews.internalFindViewById(R.id.llAbout));
        tvAbout = ((TextView) hasViews.internalFindViewById(R.id.tvAbout));
        tvCollect = ((TextView) hasViews.internalFindViewById(R.id.tvCollect));
        tvReserve = ((TextView) hasViews.internalFindViewById(R.id.tvReserve));
        tvEvaluate = ((TextView) hasViews.internalFindViewById(R.id.tvEvaluate));
        tvArrow = ((TextView) hasViews.internalFindViewById(R.id.tvArrow));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        llEvaluate = ((LinearLayout) hasViews.internalFindViewById(R.id.llEvaluate));
        // Runs after every field above is assigned, so initView never sees an unbound view it
        // uses.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AboutMeFragment>
    {


        @Override
        public AboutMeFragment build() {
            // Returns this subclass rather than the parent so that view binding happens, with the
            // builder's arguments attached.
            AboutMeFragment_ fragment_ = new AboutMeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

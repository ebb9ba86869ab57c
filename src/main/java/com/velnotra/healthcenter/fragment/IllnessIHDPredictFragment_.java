/*
 * Subclass of IllnessIHDPredictFragment that gives it a layout, injected helpers and view bindings
 * through the AndroidAnnotations OnViewChangedNotifier. During onCreate it swaps in its own
 * notifier, creates InfoFile_, fetches the DataHelper_ instance and registers itself as a
 * listener. Once onViewCreated fires, the notifier calls onViewChanged. That method looks up the
 * form fields, checkboxes, result panel and list view in the inflated content view. It then
 * attaches click handlers for chSex, btnIDHRisk and btnIDHReport and calls intView.
 * FragmentBuilder_ builds this subclass with the builder's arguments attached.
 */
package com.velnotra.healthcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnotra.data.DataHelper_;
import com.velnotra.data.InfoFile_;
import com.velnotra.healthcenter.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// $CHECKSTYLE:OFF
public final class IllnessIHDPredictFragment_
    extends IllnessIHDPredictFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; internalFindViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener lands on this fragment's own notifier. The previous
        // notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Until onCreateView has produced a view, every lookup yields null, and onViewChanged
        // leaves that field null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own view. Only when it returns null is the IHD prediction
        // layout inflated, with attachToRoot false because the fragment manager adds the view
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_illness_ihd_predict, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // Helpers are assigned before super.onCreate, so they are already set when the parent's
        // onCreate runs.
        infoFile = new InfoFile_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataHelper = DataHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after super.onViewCreated means the fields are bound and intView runs
        // against a view that already exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.chSmk = ((CheckBox) hasViews.internalFindViewById(R.id.chSmk));
        this.btnIDHRisk = ((Button) hasViews.internalFindViewById(R.id.btnIDHRisk));
        this.rlihdResult = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlihdResult));
        this.lvIHDEval = ((ListView) hasViews.internalFindViewById(R.id.lvIHDEval));
        this.chDiabetes = ((CheckBox) hasViews.internalFindViewById(R.id.chDiabetes));
        this.etAge = ((EditText) hasViews.internalFindViewById(R.id.etAge));
        this.etWeight = ((EditText) hasViews.internalFindViewById(R.id.etWeight));
        this.tvIHDRank = ((TextView) hasViews.internalFindViewById(R.id.tvIHDRank));
        this.svIdh = ((ScrollView) hasViews.internalFindViewById(R.id.svIdh));
        this.llihd = ((LinearLayout) hasViews.internalFindViewById(R.id.llihd));
        this.chSex = ((CheckBox) hasViews.internalFindViewById(R.id.chSex));
        this.tvIHDrankdesc = ((TextView) hasViews.internalFindViewById(R.id.tvIHDrankdesc));
        this.etGlu = ((EditText) hasViews.internalFindViewById(R.id.etGlu));
        this.btnIDHReport = ((Button) hasViews.internalFindViewById(R.id.btnIDHReport));
        this.etTc = ((EditText) hasViews.internalFindViewById(R.id.etTc));
        this.etSbp = ((EditText) hasViews.internalFindViewById(R.id.etSbp));
        this.etHeight = ((EditText) hasViews.internalFindViewById(R.id.etHeight));
        this.etHdl = ((EditText) hasViews.internalFindViewById(R.id.etHdl));
        // A listener is attached only when its view was found. If the id is absent from the
        // layout, the field stays null and that handler is never reachable.
        if (chSex != null) {
            chSex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chSex();
                }
            });
        }
        if (btnIDHRisk!= null) {
            btnIDHRisk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnIDHRisk();
                }
            });
        }
        if (btnIDHReport!= null) {
            btnIDHReport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnIDHReport();
                }
            });
        }
        // intView runs last, after every field and click handler is in place, so it can use all of
        // them.
        intView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IllnessIHDPredictFragment>
    {


        @Override
        public IllnessIHDPredictFragment build() {
            IllnessIHDPredictFragment_ fragment_ = new IllnessIHDPredictFragment_();
            // args is the Bundle filled by the builder's setters; it is attached before the
            // fragment is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
// $CHECKSTYLE:ON

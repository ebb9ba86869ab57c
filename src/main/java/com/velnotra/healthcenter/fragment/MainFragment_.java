/*
 * Subclass of MainFragment that inflates the home layout, binds each @ViewById field and routes
 * clicks to the matching handler methods. onCreate installs its own OnViewChangedNotifier only
 * while init_ registers this fragment and super.onCreate runs, then restores the previous
 * notifier. After super.onViewCreated, the notifier calls onViewChanged. That method looks each
 * view up in the content view, attaches click listeners and finally calls initView.
 * FragmentBuilder_ creates instances with the arguments it has collected.
 */
package com.velnotra.healthcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnotra.healthcenter.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// $CHECKSTYLE:OFF
public final class MainFragment_
    extends MainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; every binding lookup searches inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to the notifier in place at that moment, so the swap must
        // surround init_. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists, lookups return null and the matching fields stay null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The home layout is inflated only when the superclass returns no view. attachToRoot is
        // false because the fragment manager attaches the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        // No helpers are injected here; MainFragment takes its DataHelper and InfoFile_ from
        // MainActivity in initView instead.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until super.onViewCreated has finished, so the lookups search a view that
        // already exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.llHealthPk = ((LinearLayout) hasViews.internalFindViewById(R.id.llHealthPk));
        this.llContent = ((LinearLayout) hasViews.internalFindViewById(R.id.llContent));
        this.llEvaluateHealth = ((LinearLayout) hasViews.internalFindViewById(R.id.llEvaluateHealth));
        this.llEvaluateBody = ((LinearLayout) hasViews.internalFindViewById(R.id.llEvaluateBody));
        this.tvReport = ((TextView) hasViews.internalFindViewById(R.id.tvReport));
        this.llNotice = ((LinearLayout) hasViews.internalFindViewById(R.id.llNotice));
        this.llEvaluateReport = ((LinearLayout) hasViews.internalFindViewById(R.id.llEvaluateReport));
        this.btnUJKDownload = ((Button) hasViews.internalFindViewById(R.id.btnUJKDownload));
        this.btnEnsure = ((Button) hasViews.internalFindViewById(R.id.btnEnsure));
        this.tvExamine = ((TextView) hasViews.internalFindViewById(R.id.tvExamine));
        this.tvEvaluate = ((TextView) hasViews.internalFindViewById(R.id.tvEvaluate));
        this.btnReserve = ((Button) hasViews.internalFindViewById(R.id.btnReserve));
        this.btnPurchase = ((Button) hasViews.internalFindViewById(R.id.btnPurchase));
        // Each click handler is attached only when its view was found. If an id is missing from
        // the layout, its handler is silently skipped.
        if (btnEnsure!= null) {
            btnEnsure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnEnsure();
                }
            });
        }
        if (tvReport!= null) {
            tvReport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvReport();
                }
            });
        }
        if (btnPurchase!= null) {
            btnPurchase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnPurchase();
                }
            });
        }
        if (tvExamine!= null) {
            tvExamine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvExamine();
                }
            });
        }
        if (btnUJKDownload!= null) {
            btnUJKDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnUJKDownload();
                }
            });
        }
        if (tvEvaluate!= null) {
            tvEvaluate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvEvaluate();
                }
            });
        }
        if (btnReserve!= null) {
            btnReserve.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnReserve();
                }
            });
        }
        // initView runs after every field and listener is set. Because onStart follows
        // onViewCreated in the fragment lifecycle, activity is assigned by the time
        // MainFragment.onStart reads the tab index.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainFragment>
    {


        @Override
        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            // args holds whatever the builder's setters collected; it becomes the fragment's
            // arguments before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
// $CHECKSTYLE:ON

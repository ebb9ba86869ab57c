/*
 * Shows a web page in a WebView with an optional title bar. initView enables JavaScript and shows
 * the title, or hides the whole bar when the title is blank. It loads the url when that is not
 * blank. When innerConnect is set, followed links stay inside this WebView.
 */
package com.velnotra.healthcenter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnotra.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends ActivityBase {

    @ViewById
    TextView tvTitle;
    @ViewById
    RelativeLayout appTitle;
    @ViewById
    WebView webview;
    @Extra
    String url;
    @Extra
    String title;
    @Extra
    boolean innerConnect;

    @AfterViews
    void initView() {
        this.webview.getSettings().setJavaScriptEnabled(true);
        if (StringUtil.isNotTrimBlank(title)) {
            tvTitle.setText(title);
        } else {
          appTitle.setVisibility(View.GONE);
        }
        if (StringUtil.isNotTrimBlank(url)) {
            webview.loadUrl(url);
        }
        // The client is set after loadUrl has started. Without a client, WebView hands clicked
        // links to another app.
        if (innerConnect) {
            this.webview.setWebViewClient(new MWebViewClient());
        }
    }

    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url here cancels the original navigation, so each
            // link loads once, in this view.
            view.loadUrl(url);
            return true;
        }
    }
}

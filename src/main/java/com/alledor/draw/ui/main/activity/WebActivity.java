/*
 * Shows one web page under a top bar with a close button and a title. Companion.start packs the
 * URL, title and wide-viewport flag into intent extras. onCreate finds the four views, builds the
 * binding, styles the status bar, configures the WebView, and only then reads those extras, sets
 * the title and loads the URL. When no title extra is given, the page's own title fills the bar
 * once the WebView reports it. Back steps through the WebView history before closing the activity.
 */
package com.alledor.draw.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alledor.draw.R;
import com.zackratos.ultimatebarx.ultimatebarx.java.Operator;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import databinding.ActivityWebBinding;

import app.alledor.tasks.WebFinishOnClick;

public final class WebActivity extends AppCompatActivity {

    /** Extra: `boolean` use wide viewport param; default true */
    public static final String EXTRA_OPEN_WITH_WIDE_VIEWPORT = "useWebViewPort";

    /** Extra: `String` url link */
    public static final String EXTRA_URL = "url";

    /** Extra: `String` title to show */
    public static final String EXTRA_TITLE = "title";

    /**
     * Set in onCreate only after all four views are found; onBackPressed and the title callback
     * both read it.
     */
    public ActivityWebBinding binding;

    /**
     * Replaced in onCreate by the URL extra, so it becomes null when that extra is absent.
     */
    public String url = "";

    /**
     * Replaced in onCreate by the title extra and may become null; the page-title callback checks
     * it for null or empty.
     */
    public String title = "";

    /**
     * Starts true and is applied once with that value, then overwritten by the intent extra, whose
     * default is also true.
     */
    public boolean useWideViewPort = true;

    @Override
    public final void onBackPressed() {
        // Back first walks the page history; only when there is nothing to go back to does the
        // activity close as usual.
        if (binding.web.canGoBack()) binding.web.goBack();
        else super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; the root is later cast to ConstraintLayout for the binding,
        // so the layout's root must be one.
        View view = inflater.inflate(R.layout.activity_web, null, false);
        // id always holds the ID being looked up, so the exception below names the first view
        // that was not found.
        int id = R.id.close;
        ImageView closeView = view.findViewById(id);
        if (closeView != null) {
            id = R.id.title;
            TextView titleView = view.findViewById(id);
            if (titleView != null) {
                id = R.id.top_bar;
                RelativeLayout topBar = view.findViewById(id);
                if (topBar != null) {
                    id = R.id.web;
                    WebView webView = view.findViewById(id);
                    if (webView != null) {
                        // The binding is built only after every lookup succeeded, so later code
                        // uses its fields without null checks.
                        binding = new ActivityWebBinding((ConstraintLayout) view, closeView, titleView, webView);
                        setContentView(view);

                        // The options are collected on the operator and take effect when apply is
                        // called, so apply must come last.
                        Operator statusBar = UltimateBarX.statusBarOnly(this);
                        statusBar.fitWindow(true);
                        statusBar.transparent();
                        statusBar.light(true);
                        statusBar.apply();

                        binding.close.setOnClickListener(new WebFinishOnClick(this));

                        var settings = binding.web.getSettings();
                        // 支持javascript
                        settings.setJavaScriptEnabled(true);
                        // Uses the field's starting value true here; the intent's value replaces
                        // it below, before any page is loaded.
                        settings.setUseWideViewPort(useWideViewPort);
                        settings.setLoadWithOverviewMode(true);
                        // 支持插件
                        settings.setPluginState(WebSettings.PluginState.ON);
                        //是否可以进行页面的缩放
                        settings.setSupportZoom(false);
                        // 设置内置的缩放控件。
                        settings.setBuiltInZoomControls(false);
                        // 是否显示缩放控件
                        settings.setDisplayZoomControls(false);
                        // 渲染优先级设为高
                        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        // DOM 存储
                        settings.setDomStorageEnabled(true);
                        // 允许JS自动打开窗口
                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                        // 内容混合
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

                        // Runs as pages load; the title field it reads is already set from the
                        // intent, because loadUrl is only called after that assignment.
                        binding.web.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public final void onReceivedTitle(WebView webView, String pageTitle) {
                                super.onReceivedTitle(webView, pageTitle);
                                // page title is shown only when no title was passed in
                                if (title == null || title.isEmpty()) {
                                    binding.title.setText(pageTitle);
                                }
                            }
                        });
                        // Links followed inside the page load in this same WebView.
                        binding.web.setWebViewClient(new InlineUrlWebViewClient());

                        // intent extras
                        title = getIntent().getStringExtra(EXTRA_TITLE);
                        url = getIntent().getStringExtra(EXTRA_URL);
                        // An absent extra gives true, and start always puts true.
                        useWideViewPort = getIntent().getBooleanExtra(EXTRA_OPEN_WITH_WIDE_VIEWPORT, true);
                        // apply the viewport option from the intent
                        settings.setUseWideViewPort(useWideViewPort);

                        // title
                        if (title != null && !title.isEmpty()) {
                            // A null or empty title extra leaves the bar to the page title from
                            // onReceivedTitle.
                            binding.title.setText(title);
                        }

                        // url
                        if (url != null && !url.isEmpty()) {
                            // With a null or empty URL nothing is loaded.
                            binding.web.loadUrl(url);
                        }

                        // Returning here skips the throw below, which is reached only when a
                        // lookup fails.
                        return;
                    }
                }
            }
        }

        // Reached when any of the four findViewById calls returned null; id still holds that
        // view's ID, so the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

    }

    public static final class Companion {

        /**
         * Starts WebActivity with the given URL and title; the wide-viewport extra is always true
         * on this path.
         */
        public static void start(Context context, String url, String title) {
            var intent = new Intent(context, WebActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_OPEN_WITH_WIDE_VIEWPORT, true);
            context.startActivity(intent);
        }
    }
}

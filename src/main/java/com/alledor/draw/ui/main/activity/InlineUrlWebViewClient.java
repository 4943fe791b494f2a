/*
 * Makes the WebView load each link itself when both the view and the URL are non-null; otherwise
 * the base WebViewClient decides.
 */
package com.alledor.draw.ui.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InlineUrlWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && view != null) {
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

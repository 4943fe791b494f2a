// Stand-in for the Mobile Ads SDK's internal ad web view wrapper: r is the WebView, T() its client.
package com.google.android.gms.internal.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class pf0 {
    public final WebView r;
    private final Client client = new Client();

    public pf0(WebView view) {
        this.r = view;
        view.setWebViewClient(client);
    }

    public Client T() {
        return client;
    }

    /** The web view's client: x is the page-load listener; the page's future completes on load. */
    public final class Client extends WebViewClient {
        public Object x;
        db0 future;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (future != null) future.complete(pf0.this);
        }
    }
}

// Stand-in for Google Mobile Ads' AdRequest; requestData is what the load task hands the loaders.
package com.google.android.gms.ads;

import adclient.RequestData;

public class AdRequest {
    public final RequestData requestData;

    public AdRequest(Builder builder) {
        this.requestData = new RequestData();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

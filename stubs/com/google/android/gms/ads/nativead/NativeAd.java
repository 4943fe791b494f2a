// Stand-in for Google Mobile Ads' NativeAd: a plain ad with fixed texts and a grey icon.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "A plain test ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * Never null here; the SDK's getIcon gives null when an ad has no icon.
     */
    public Image getIcon() {
        return new Image();
    }

    /** A plain ad holds nothing to release. */
    public void destroy() {
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.LTGRAY);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}

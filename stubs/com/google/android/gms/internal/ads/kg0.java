// Stand-in for the Mobile Ads SDK's internal ad web view size.
package com.google.android.gms.internal.ads;

public final class kg0 {
    public final int width;
    public final int height;
    public final int widthPixels;
    public final int heightPixels;

    public kg0(int width, int height, int widthPixels, int heightPixels) {
        this.width = width;
        this.height = height;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }
}

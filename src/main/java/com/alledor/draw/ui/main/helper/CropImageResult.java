/*
 * Immutable crop request: the source image Uri plus an aspect pair and an output size pair, where
 * 0 counts as unset, since the crop intent sends a pair only when both of its numbers are
 * non-zero.
 */
package com.alledor.draw.ui.main.helper;

import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CropImageResult {
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri uri;
    private final int aspectX;

    public CropImageResult(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        super();
        this.uri = uri;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    // bits set in mask select 0 for the matching argument
    public CropImageResult(Uri uri, int aspectX, int aspectY, int outputX, int outputY, int mask, DefaultConstructorMarker marker) {
        // Bit 2 clears aspectX, 4 aspectY, 8 outputX and 0x10 outputY; bit 1 and the marker are
        // ignored, so the Uri is always kept. Example: mask 6 with 300 and 300 for the output
        // gives aspect 0 and 0 and output 300 by 300.
        this(uri, (mask & 2) != 0 ? 0 : aspectX, (mask & 4) != 0 ? 0 : aspectY, (mask & 8) != 0 ? 0 : outputX, (mask & 0x10) != 0 ? 0 : outputY);
    }
  
    public final int getAspectX() {
        return aspectX;
    }
  
    public final int getAspectY() {
        return aspectY;
    }
  
    public final int getOutputX() {
        return outputX;
    }
  
    public final int getOutputY() {
        return outputY;
    }

    public final Uri getUri() {
        return uri;
    }
}

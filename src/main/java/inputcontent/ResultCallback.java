/*
 * Serves three callback roles through one host object, and each role casts host to a different
 * type. onActivityResult needs an ImageToImageActivity, onBundle a BundleForwarder, and
 * ContentInputConnection a View. An instance works only in the roles its host type matches.
 */
package inputcontent;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;

import com.alledor.draw.ui.main.activity.ImageToImageActivity;

import events.BundleCallback;
import forwarding.BundleForwarder;
import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback implements ContentHost, ActivityResultCallback<Boolean>, BundleCallback {

    public final Object host;

    public ResultCallback(Object host) {
        this.host = host;
    }

    @Override
    public final void onActivityResult(Boolean pictureTaken) {
        ImageToImageActivity activity = (ImageToImageActivity) host;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The Boolean is unboxed on the next line. A null result fails here instead, with the name
        // "it".
        Intrinsics.checkNotNullExpressionValue(pictureTaken, "it");
        if (pictureTaken) {
            activity.startCrop();
        }
    }

    /**
     * Passes the bundle unchanged to the forwarder's target.
     */
    @Override
    public final void onBundle(Bundle bundle) {
        ((BundleForwarder) host).target.accept(bundle);
    }

}

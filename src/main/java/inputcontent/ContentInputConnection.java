package inputcontent;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Sends content committed by an IME to the host view's receive-content path, and falls back to the
 * wrapped connection when that fails or is not handled.
 */
public final class ContentInputConnection extends InputConnectionWrapper {

    public final ContentHost host;

    /**
     * editorInfo.host must be a View, because commitContent casts it.
     */
    public ContentInputConnection(InputConnection ic, ResultCallback editorInfo) {
        super(ic, false);
        host = editorInfo;
    }

    @Override
    public final boolean commitContent(InputContentInfo data, int i2, Bundle bundle) {

        InputContentInfoCompat cibd = null;
        if (data == null) {
            cibd = null;
        } else {
            cibd = InputContentInfoCompat.wrap(data);
        }

        View host1 = (View) ((ResultCallback) host).host;
        boolean handled = false;
        boolean permissionFailed = false;
        Bundle extras = bundle;
        // Flag bit 1 is the IME's read-URI permission grant.
        if ((i2 & 1) != 0) {
            try {
                cibd.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // On a failed permission request the view is skipped and the call falls through to
                // the wrapped connection.
                permissionFailed = true;
            }
            if (!permissionFailed) {
                InputContentInfo contentInfo = (InputContentInfo) cibd.unwrap();
                // Copies the caller's bundle instead of modifying it.
                Bundle bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
                bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
                extras = bundle2;
            }
        }

        if (!permissionFailed) {

            ClipData clipData2 = new ClipData(cibd.getDescription(), new ClipData.Item(cibd.getContentUri()));
            // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD; the builder picks its SDK form itself.
            ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData2, 2);
            builder.setLinkUri(cibd.getLinkUri());
            builder.setExtras(extras);

            // Only a null result counts as handled.
            handled = ViewCompat.performReceiveContent(host1, builder.build()) == null;
        }

        if (handled) {
            return true;
        }
        // The fallback receives the caller's original bundle, not the extended extras.
        return super.commitContent(data, i2, bundle);
    }

}

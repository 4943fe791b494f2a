/*
 * Wraps an InputConnection so that content committed by an input method is first offered to the
 * host view through ViewCompat.performReceiveContent. It falls back to the wrapped connection only
 * when the view does not take all of it. Permission is requested when the input method sets the
 * read-grant flag. The content is then packed into a ClipData with source SOURCE_INPUT_METHOD, its
 * link URI and its extras. The host view is reached through the ResultCallback passed in.
 */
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

public final class ContentInputConnection extends InputConnectionWrapper {

    public final ContentHost host;

    /**
     * callback.host must be a View, because commitContent casts it.
     */
    public ContentInputConnection(InputConnection ic, ResultCallback callback) {
        // false makes the wrapper non-mutable, so setTarget cannot later replace ic.
        super(ic, false);
        host = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo data, int flags, Bundle opts) {

        InputContentInfoCompat inputContentInfo = data == null ? null : InputContentInfoCompat.wrap(data);

        // host is known only as ContentHost, so it is first narrowed to ResultCallback and its
        // host object is then used as the receiving view.
        View view = (View) ((ResultCallback) host).host;
        boolean handled = false;
        boolean permissionFailed = false;
        Bundle extras = opts;
        // If requestPermission throws, the view is not offered the content and the call falls
        // through to the wrapped connection.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                permissionFailed = true;
            }
            if (!permissionFailed) {
                InputContentInfo contentInfo = (InputContentInfo) inputContentInfo.unwrap();
                // The extras are copied so the caller's Bundle is not changed. The original
                // InputContentInfo is stored under the androidx key, where a receiver can read it
                // from the extras.
                Bundle extrasCopy = opts == null ? new Bundle() : new Bundle(opts);
                extrasCopy.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
                extras = extrasCopy;
            }
        }

        if (!permissionFailed) {

            ClipData clipData = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
            ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
            builder.setLinkUri(inputContentInfo.getLinkUri());
            builder.setExtras(extras);

            // performReceiveContent returns whatever the view did not consume. Null means
            // everything was consumed.
            handled = ViewCompat.performReceiveContent(view, builder.build()) == null;
        }

        if (handled) {
            return true;
        }
        // Reached when the permission failed or the view left part of the content. The wrapped
        // connection then gets the original arguments.
        return super.commitContent(data, flags, opts);
    }

}

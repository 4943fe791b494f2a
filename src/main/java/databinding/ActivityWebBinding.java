/*
 * Holds the web screen's root, close button, title and WebView exactly as they were passed in.
 */
package databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of activity_web, found by WebActivity. */
public final class ActivityWebBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView title;
    public final WebView web;

    /**
     * No lookup or check happens here; the caller resolves each view and passes them in this
     * order.
     */
    public ActivityWebBinding(ConstraintLayout root, ImageView close, TextView title, WebView web) {
        this.root = root;
        this.close = close;
        this.title = title;
        this.web = web;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}

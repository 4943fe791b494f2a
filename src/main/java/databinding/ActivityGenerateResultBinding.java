/*
 * Unlike the other generate bindings, this one never inflates or looks anything up. The public
 * constructor just stores the root and the nine views it is handed, so the caller owns both
 * inflation and lookup.
 */
package databinding;

import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of R.layout.activity_generate_result; GenerateResultActivity looks them up itself. */
public final class ActivityGenerateResultBinding {
    public final ConstraintLayout root;
    public final ImageView adRefresh;
    public final CheckedTextView checkText;
    public final ImageView close;
    public final ImageView imageDownload;
    public final ImageView imageRefresh;
    public final ImageView imageShare;
    public final ImageView imageView;
    public final CircularProgressIndicator progress;
    public final ConstraintLayout toolsLayout;

    /**
     * No check is made, so each field holds exactly what was passed, null included. The argument
     * order must match the parameter list, because several neighbouring parameters share the
     * ImageView type.
     */
    public ActivityGenerateResultBinding(ConstraintLayout root, ImageView adRefresh, CheckedTextView checkText,
            ImageView close, ImageView imageDownload, ImageView imageRefresh, ImageView imageShare,
            ImageView imageView, CircularProgressIndicator progress, ConstraintLayout toolsLayout) {
        this.root = root;
        this.adRefresh = adRefresh;
        this.checkText = checkText;
        this.close = close;
        this.imageDownload = imageDownload;
        this.imageRefresh = imageRefresh;
        this.imageShare = imageShare;
        this.imageView = imageView;
        this.progress = progress;
        this.toolsLayout = toolsLayout;
    }

    /**
     * Returns the root that was passed in, unchanged.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}

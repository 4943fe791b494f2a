/*
 * Binds the progress screen's close button and progress text, both resolved once by id in the
 * private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alledor.draw.R;

/** Views of R.layout.activity_generate_progress (GenerateProgressActivity). */
public final class ActivityGenerateProgressBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView progressText;

    /**
     * A missing id for either view throws NullPointerException, so both fields are non-null
     * afterwards.
     */
    private ActivityGenerateProgressBinding(ConstraintLayout root) {
        this.root = root;
        close = BindingViews.require(root, R.id.close);
        progressText = BindingViews.require(root, R.id.progress_text);
    }

    public static ActivityGenerateProgressBinding inflate(LayoutInflater inflater) {
        // The cast needs a ConstraintLayout root element; any other type throws
        // ClassCastException.
        return new ActivityGenerateProgressBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_generate_progress, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}

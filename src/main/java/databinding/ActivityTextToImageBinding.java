/*
 * Wraps the FrameLayout root that TextToImageActivity passes to setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alledor.draw.R;

/** R.layout.activity_text_to_image: the container TextToImageActivity puts GenerateFragment in. */
public final class ActivityTextToImageBinding {
    public final FrameLayout root;

    /**
     * Nothing is looked up here; the activity adds its fragment by R.id.fragment_container.
     */
    private ActivityTextToImageBinding(FrameLayout root) {
        this.root = root;
    }

    public static ActivityTextToImageBinding inflate(LayoutInflater inflater) {
        // Throws ClassCastException unless the layout's root element is a FrameLayout.
        return new ActivityTextToImageBinding(
                (FrameLayout) inflater.inflate(R.layout.activity_text_to_image, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}

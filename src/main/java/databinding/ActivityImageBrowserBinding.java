/*
 * Binds the single PhotoView of the image browser, under a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alledor.draw.R;
import com.github.chrisbanes.photoview.PhotoView;

/** Views of R.layout.activity_image_browser (ImageBrowserActivity). */
public final class ActivityImageBrowserBinding {
    public final FrameLayout root;
    public final PhotoView photoView;

    private ActivityImageBrowserBinding(FrameLayout root) {
        this.root = root;
        // Throws NullPointerException naming photo_view if the layout lacks it.
        photoView = BindingViews.require(root, R.id.photo_view);
    }

    public static ActivityImageBrowserBinding inflate(LayoutInflater inflater) {
        // The cast requires a FrameLayout root element; any other type throws ClassCastException.
        return new ActivityImageBrowserBinding(
                (FrameLayout) inflater.inflate(R.layout.activity_image_browser, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}

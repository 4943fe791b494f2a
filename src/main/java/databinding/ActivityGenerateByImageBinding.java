/*
 * Binds the image-to-image screen: inflate builds the tree, and the private constructor resolves
 * all eighteen views through BindingViews.require in declaration order. Each field is therefore
 * non-null once inflate returns. Ids map to fields from snake_case to camelCase, e.g.
 * R.id.prompt_count_text to promptCountText, while slide keeps its name. The fields are final, but
 * the views they hold remain mutable.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

/** Views of R.layout.activity_generate_by_image (ImageToImageActivity). */
public final class ActivityGenerateByImageBinding {
    public final ConstraintLayout root;
    /**
     * Fields typed as View offer only View's methods; a caller that wants more must cast.
     */
    public final View topBar;
    public final ImageView imageClose;
    public final NestedScrollView scrollView;
    public final View imageInputLayout;
    public final ImageView imageThumb;
    public final EditText promptEdit;
    public final View clearText;
    /**
     * promptCountText is a plain TextView; the caller sets its text, and nothing here keeps it in
     * step with promptEdit.
     */
    public final TextView promptCountText;
    public final View styleHeader;
    public final View seeAll;
    public final View styleContent;
    public final RecyclerView styleRecyclerView;
    /**
     * Nothing here sets the slider's range, step or value.
     */
    public final Slider slide;
    public final TextView textWeight;
    public final View generateView;
    public final ImageView imageAd;
    public final TextView generateSubTitle;
    public final CircularProgressIndicator progress;

    /**
     * The first missing id throws, so a half-bound instance never exists.
     */
    private ActivityGenerateByImageBinding(ConstraintLayout root) {
        this.root = root;
        topBar = BindingViews.require(root, R.id.top_bar);
        imageClose = BindingViews.require(root, R.id.image_close);
        scrollView = BindingViews.require(root, R.id.scroll_view);
        imageInputLayout = BindingViews.require(root, R.id.image_input_layout);
        imageThumb = BindingViews.require(root, R.id.image_thumb);
        promptEdit = BindingViews.require(root, R.id.prompt_edit);
        clearText = BindingViews.require(root, R.id.clear_text);
        promptCountText = BindingViews.require(root, R.id.prompt_count_text);
        styleHeader = BindingViews.require(root, R.id.style_header);
        seeAll = BindingViews.require(root, R.id.see_all);
        styleContent = BindingViews.require(root, R.id.style_content);
        styleRecyclerView = BindingViews.require(root, R.id.style_recycler_view);
        slide = BindingViews.require(root, R.id.slide);
        textWeight = BindingViews.require(root, R.id.text_weight);
        generateView = BindingViews.require(root, R.id.generate_view);
        imageAd = BindingViews.require(root, R.id.image_ad);
        generateSubTitle = BindingViews.require(root, R.id.generate_sub_title);
        progress = BindingViews.require(root, R.id.progress);
    }

    /**
     * A null parent drops the root's own layout_width and layout_height; setContentView(View) then
     * gives it match_parent.
     */
    public static ActivityGenerateByImageBinding inflate(LayoutInflater inflater) {
        return new ActivityGenerateByImageBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_generate_by_image, null, false));
    }

    /**
     * Returns the same tree that inflate built; this class has no way to rebind.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}

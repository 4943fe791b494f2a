/*
 * Binds the text-to-image fragment: inflate builds the tree against the given parent and
 * optionally attaches it. The private constructor then resolves all thirteen views through
 * BindingViews.require, so every field is non-null afterwards. ratioRecyclerView and
 * styleRecyclerView get no adapter or layout manager here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alledor.draw.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of R.layout.fragment_generate (GenerateFragment, the text-to-image screen). */
public final class FragmentGenerateBinding {
    public final ConstraintLayout root;
    public final View topBar;
    public final ImageView imageClose;
    public final EditText promptEdit;
    public final View clearText;
    public final TextView textCounter;
    public final RecyclerView ratioRecyclerView;
    public final View bottomSpace;
    /**
     * seeAll is typed as a TextView here, while the image screen's binding types its see_all as a
     * plain View.
     */
    public final TextView seeAll;
    public final RecyclerView styleRecyclerView;
    public final View generateView;
    public final ImageView imageAd;
    public final TextView generateSubTitle;
    public final CircularProgressIndicator progress;

    /**
     * Lookups run in field order, and the first missing id throws.
     */
    private FragmentGenerateBinding(ConstraintLayout root) {
        this.root = root;
        topBar = BindingViews.require(root, R.id.top_bar);
        imageClose = BindingViews.require(root, R.id.image_close);
        promptEdit = BindingViews.require(root, R.id.prompt_edit);
        clearText = BindingViews.require(root, R.id.clear_text);
        textCounter = BindingViews.require(root, R.id.text_counter);
        ratioRecyclerView = BindingViews.require(root, R.id.ratio_recycler_view);
        bottomSpace = BindingViews.require(root, R.id.bottom_space);
        seeAll = BindingViews.require(root, R.id.see_all);
        styleRecyclerView = BindingViews.require(root, R.id.style_recycler_view);
        generateView = BindingViews.require(root, R.id.generate_view);
        imageAd = BindingViews.require(root, R.id.image_ad);
        generateSubTitle = BindingViews.require(root, R.id.generate_sub_title);
        progress = BindingViews.require(root, R.id.progress);
    }

    public static FragmentGenerateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root keep the layout_ params its XML
        // gives for that parent type, without adding it yet.
        View root = inflater.inflate(R.layout.fragment_generate, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null; the add happens after inflation
            // and uses those params.
            parent.addView(root);
        }
        return new FragmentGenerateBinding((ConstraintLayout) root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}

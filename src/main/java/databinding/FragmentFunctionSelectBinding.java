/*
 * Holds the function-select screen's views as handed to the public constructor. It neither
 * inflates nor looks anything up, so FunctionSelectFragment owns both.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/** Views of fragment_function_select, found by FunctionSelectFragment. */
public final class FragmentFunctionSelectBinding {
    public final ConstraintLayout root;
    public final FrameLayout adContainer;
    public final MaterialCardView cardImage;
    public final MaterialCardView cardText;
    public final ImageView imagePro;
    public final ImageView imageSetting;
    public final ConstraintLayout topBar;

    /**
     * Arguments are stored unchecked. cardImage and cardText share a type, as do imagePro and
     * imageSetting, so swapping them still compiles.
     */
    public FragmentFunctionSelectBinding(ConstraintLayout root, FrameLayout adContainer,
            MaterialCardView cardImage, MaterialCardView cardText, ImageView imagePro,
            ImageView imageSetting, ConstraintLayout topBar) {
        this.root = root;
        this.adContainer = adContainer;
        this.cardImage = cardImage;
        this.cardText = cardText;
        this.imagePro = imagePro;
        this.imageSetting = imageSetting;
        this.topBar = topBar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}

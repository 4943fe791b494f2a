/*
 * Returns the view with the given id in root's tree, cast to the caller's type.
 */
package databinding;

import android.view.View;

/** The required-view lookup of the hand-written bindings of the generate screens. */
final class BindingViews {
    private BindingViews() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T require(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // This is an unchecked cast: a wrong type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }
}

/*
 * Stand-in for UltimateBarX (com.zackratos.ultimatebarx), which is not served here: the
 * status-bar-only operator for an activity or a fragment's activity, and the top padding helper.
 */
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class UltimateBarX {
    private UltimateBarX() {
    }

    public static Operator statusBarOnly(FragmentActivity activity) {
        return new Operator(activity);
    }

    public static Operator statusBarOnly(Fragment fragment) {
        return new Operator(fragment.requireActivity());
    }

    /** Status bar height in pixels (0 when the platform does not say). */
    public static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view's content below a transparent status bar: the top padding grows by the status
     * bar height, and a fixed height grows with it. Done once per view.
     */
    public static void addStatusBarTopPadding(View view) {
        if (view.getTag(com.alledor.draw.R.id.status_bar_padding_added) != null) {
            return;
        }
        view.setTag(com.alledor.draw.R.id.status_bar_padding_added, Boolean.TRUE);
        int height = getStatusBarHeight(view.getResources());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
    }
}

/*
 * Stand-in for UltimateBarX's Operator: collects the status bar options and applies them to the
 * activity's window in apply().
 */
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

public final class Operator {
    private final FragmentActivity activity;
    private boolean fitWindow = false;
    private boolean transparent = false;
    private boolean light = false;

    Operator(FragmentActivity activity) {
        this.activity = activity;
    }

    /** true: the content stays below the status bar; false: it is drawn under it. */
    public Operator fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public Operator transparent() {
        this.transparent = true;
        return this;
    }

    /** true: dark status bar icons, for a light background. */
    public Operator light(boolean light) {
        this.light = light;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, fitWindow);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}

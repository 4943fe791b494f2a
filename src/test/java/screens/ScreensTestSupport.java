/*
 * Helpers shared by the screen tests in this package, all working on Robolectric's main looper and
 * the shadowed application. resetState puts static flags, config and test purchases back to their
 * starting values; idle and idleFor run queued main-thread work; awaitDialog and the nextStarted
 * pair report what the screens have shown or started.
 */
package screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import config.AppConfig;
import dialog.ErrorDialog;

/** Shared steps of the screen tests: looper, dialogs, started activities, app state. */
final class ScreensTestSupport {
    private ScreensTestSupport() {
    }

    /**
     * Static fields keep their values from one test to the next, so each test calls this first to
     * start unsubscribed, with no ad config, no fetched config, no error dialog flagged and no
     * test purchases.
     */
    static void resetState() {
        AppConfig.isSubscribed = false;
        AppConfig.adConfig = null;
        AppConfig.configFetched = false;
        ErrorDialog.showing = false;
        BillingClientImpl.clearTestPurchases();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void setVersionCode(int versionCode) {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        info.versionCode = versionCode;
        // Both the int field and the long version code are set, so the app sees the same number
        // whichever of the two it reads.
        info.setLongVersionCode(versionCode);
    }

    /** The newest shown dialog of the given type, waiting up to 5 s for answers from other threads. */
    static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            // Each round first runs the main-thread tasks that other threads have posted, then
            // scans from the newest dialog back, skipping dismissed ones, and sleeps only when
            // nothing matched.
            for (int j = ShadowDialog.getShownDialogs().size() - 1; j >= 0; j--) {
                Dialog d = ShadowDialog.getShownDialogs().get(j);
                if (type.isInstance(d) && d.isShowing()) {
                    return type.cast(d);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Class name of the next activity started anywhere in the app, or null. */
    static String nextStarted() {
        // Reading the next started activity takes it off the queue, so a second call sees the one
        // after; an intent without a component gives null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static Intent nextStartedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

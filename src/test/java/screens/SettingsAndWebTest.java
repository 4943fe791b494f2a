/*
 * Robolectric tests of the settings screen and the web page screen. Each test starts from
 * resetState, and tearDown turns off the forced banner-load failure that one test switches on. The
 * settings test clicks each entry in turn and reads the result through awaitDialog and
 * nextStartedIntent. The web tests launch WebActivity from the intent its own start helper builds
 * and drive the WebView through its shadow's clients.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screens.ScreensTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.activity.SettingsActivity;
import com.alledor.draw.ui.main.activity.WebActivity;
import com.alledor.draw.ui.main.fragment.SettingsFragment;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import config.AppConfig;
import dialog.ErrorDialog;
import dialog.UpgradeDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndWebTest {

    @Before
    public void setUp() {
        resetState();
    }

    @After
    public void tearDown() {
        // MobileAds.failLoads is a static flag, so it is cleared here even when a test fails
        // before its end.
        MobileAds.failLoads = false;
    }

    // J13: version, check update (up to date, then forced for an old build), privacy page, restore, back.
    @Test
    public void settingsEntries() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertEquals("V1.4.0.177", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());

        settings.findViewById(R.id.check_update_layout).performClick();
        // awaitDialog keeps running the looper until the dialog is showing, because the answer to
        // the check can arrive from another thread.
        UpgradeDialog upToDate = awaitDialog(UpgradeDialog.class);
        assertEquals(3, upToDate.upgradeType);
        upToDate.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(upToDate.isShowing());
        // With the installed version code set to 100, the same check is expected to give upgrade
        // type 1 instead of 3.
        setVersionCode(100);
        settings.findViewById(R.id.check_update_layout).performClick();
        UpgradeDialog forced = awaitDialog(UpgradeDialog.class);
        assertEquals(1, forced.upgradeType);
        forced.dismiss();

        settings.findViewById(R.id.privacy_layout).performClick();
        // The privacy entry opens WebActivity with both the page address and its title as extras;
        // nextStartedIntent takes that intent off the queue.
        Intent web = nextStartedIntent();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://policies.example/privacy-policy", web.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals(settings.getString(R.string.opt_privacy), web.getStringExtra(WebActivity.EXTRA_TITLE));

        settings.findViewById(R.id.restore_layout).performClick();
        // resetState cleared the test purchases, so restoring finds nothing: the error dialog
        // shows the no-purchase message and the subscription flag stays off. ErrorDialog.showing
        // follows the dialog, true while it is shown and false once it is dismissed.
        ErrorDialog restored = awaitDialog(ErrorDialog.class);
        assertEquals(settings.getString(R.string.no_purchase_restore), restored.message);
        assertFalse(AppConfig.isSubscribed);
        assertTrue(ErrorDialog.showing);
        restored.dismiss();
        assertFalse(ErrorDialog.showing);

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    // J13, J18: a failed banner whose retry would be delayed answers after the settings view is gone.
    @Test
    public void bannerFailureAfterTheViewIsGoneIsIgnored() {
        MobileAds.failLoads = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // One retry is allowed, so the failure from initAd leads to a retry rather than an
        // immediate stop.
        fragment.setRetryTimes(1);
        fragment.initAd(false);
        // Detaching removes the fragment's view before the queued work runs. The test has no
        // assertion: it passes as long as running that work against the detached fragment throws
        // nothing.
        settings.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        idle(); // the failure's answer must not reach the gone view
    }

    private static WebActivity startWeb(String url, String title) {
        // The plain host activity calls the companion start helper, so the intent under test is
        // exactly the one the app builds. That intent is taken from the host's shadow and used to
        // create WebActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.Companion.start(host, url, title);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    // J14: the given title wins over the page's; links load inside; back walks the history first.
    @Test
    public void webPageTitleLinksAndBack() {
        WebActivity page = startWeb("https://a.example/one", "Given");
        WebView web = page.binding.web;
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://a.example/one", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://a.example/one"); // the page finished loading
        // The page's own title arrives after the title given at start, and the given title is
        // kept.
        shadow.getWebChromeClient().onReceivedTitle(web, "Page title");
        assertEquals("Given", page.binding.title.getText().toString());

        // The call returns true and the link shows up as the last loaded address, so the activity
        // loads links in its own view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://a.example/two"));
        assertEquals("https://a.example/two", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://a.example/two");
        // With two history entries, the first back press goes back inside the page and leaves the
        // activity open. The second press has nothing left to go back to, so it finishes the
        // activity.
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("https://a.example/one", web.getOriginalUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Started with a null title, the screen shows the page's title instead.
        WebActivity untitled = startWeb("https://a.example/three", null);
        shadowOf(untitled.binding.web).getWebChromeClient().onReceivedTitle(untitled.binding.web, "Page title");
        assertEquals("Page title", untitled.binding.title.getText().toString());
    }
}

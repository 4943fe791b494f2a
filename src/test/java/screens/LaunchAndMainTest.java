/*
 * Walks the app's start path and main screen under Robolectric: the launcher with and without its
 * app-open ad, a returning subscriber, tab switching, upgrade dialogs by version code, and the
 * create tab's entries and ads. The helpers from ScreensTestSupport reset shared state, idle the
 * looper and read started activities; MainActivity is built from the intent the launcher's enter
 * button starts, as the app does it. MobileAds.failLoads is a static switch, so it is reset before
 * and after every test.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static screens.ScreensTestSupport.*;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.activity.BenefitOfProActivity;
import com.alledor.draw.ui.main.activity.ImageToImageActivity;
import com.alledor.draw.ui.main.activity.LauncherActivity;
import com.alledor.draw.ui.main.activity.MainActivity;
import com.alledor.draw.ui.main.activity.SettingsActivity;
import com.alledor.draw.ui.main.activity.TextToImageActivity;
import com.alledor.draw.ui.main.bean.AdConfig;
import com.alledor.draw.ui.main.event.SubscribeStatusEvent;
import com.alledor.draw.ui.main.fragment.FunctionSelectFragment;
import com.alledor.draw.ui.main.fragment.MineFragment;
import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.datastore.utils.DataStoreUtilsKt;
import config.AppConfig;
import dialog.UpgradeDialog;
import remote.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndMainTest {

    @Before
    public void setUp() {
        // Shared static state left by another test, such as the subscription or ad config, would
        // change what the launcher decides.
        resetState();
        MobileAds.failLoads = false;
    }

    @After
    public void tearDown() {
        MobileAds.failLoads = false;
    }

    /** As the app does it: the launcher's "enter" starts MainActivity. */
    private static MainActivity startMainFromLauncher() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        // Drains the started-activity queue so that the next intent read is the one the enter tap
        // starts.
        while (nextStartedIntent() != null) {
            // drops activities started earlier in the test
        }
        launcher.getBinding().enter.performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStartedIntent()).setup().get();
    }

    // J1: the app-open ad keeps the launcher up until the tap; the timeout does not start a second MainActivity.
    @Test
    public void launcherStoresAdConfigShowsAdAndGoesOnOnceOnTap() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        // The ad_config string from remote config must be stored in local config unchanged.
        String stored = DataStoreUtilsKt.getData(DataStoreUtilsKt.getLocalConfig(launcher), "ad_config", "");
        assertEquals(RemoteConfigManager.getRemoteConfig().getString("ad_config"), stored);
        assertEquals(1, AppConfig.adConfig.getAdOpenApp());
        assertTrue(launcher.adShown);
        assertEquals(View.VISIBLE, launcher.getBinding().adContainer.getVisibility());
        assertTrue(launcher.getBinding().adContainer.getChildAt(0) instanceof NativeAdView);

        // With an ad shown, nothing starts after WAIT_MS: the launcher waits for the tap.
        idleFor(LauncherActivity.WAIT_MS);
        assertNull(nextStarted());
        launcher.getBinding().enter.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(launcher.isFinishing());
        // Running past TIMEOUT_MS after the tap checks that the timeout does not start
        // MainActivity a second time.
        idleFor(LauncherActivity.TIMEOUT_MS);
        assertNull(nextStarted());
    }

    // J1: with no ad the launcher goes on by itself after its wait, once.
    @Test
    public void launcherWithoutAdGoesOnByItselfOnce() {
        // Every ad load fails, so the launcher has no ad to show.
        MobileAds.failLoads = true;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        assertFalse(launcher.adShown);
        assertNull(nextStarted());
        idleFor(LauncherActivity.WAIT_MS);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(launcher.hasNavigated);
        // After the launcher went on by itself, a late tap and the timeout must both start nothing
        // more.
        launcher.getBinding().enter.performClick();
        idleFor(LauncherActivity.TIMEOUT_MS);
        assertNull(nextStarted());
    }

    // J1, J3, J16: a returning subscriber is recognised on the start path: no ad, no banner, no pro icon.
    @Test
    public void returningSubscriberGetsNoAdsAndNoProIcon() throws InterruptedException {
        // The purchase is registered before the launcher is created, so billing finds it on the
        // start path.
        BillingClientImpl.addTestPurchase(BillingClientImpl.SUBSCRIPTION_ID, true);
        ActivityController<LauncherActivity> start = Robolectric.buildActivity(LauncherActivity.class).create();
        // Billing answers off the main thread; the ad decision waits for the main looper.
        for (int i = 0; i < 500 && !AppConfig.isSubscribed; i++) {
            Thread.sleep(10);
        }
        // The rest of the lifecycle runs once the flag is set or after 500 sleeps of 10 ms, 5 s,
        // so the ad decision can see the subscription.
        LauncherActivity launcher = start.start().postCreate(null).resume().visible().get();
        idle();
        assertTrue(AppConfig.isSubscribed);
        assertNull(launcher.nativeAd);
        assertEquals(0, launcher.getBinding().adContainer.getChildCount());

        launcher.getBinding().enter.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedIntent()).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.image_pro).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
    }

    // J2: tabs are switched with show/hide and keep their fragments.
    @Test
    public void tabsSwitchByShowAndHide() {
        MainActivity main = startMainFromLauncher();
        idle();
        Fragment create = main.getSupportFragmentManager().findFragmentByTag("create");
        assertTrue(create instanceof FunctionSelectFragment);
        assertTrue(main.getBinding().tabCreate.isSelected());

        main.getBinding().tabMine.performClick();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        assertTrue(mine instanceof MineFragment);
        // Switching to mine hides create instead of removing it, so the same instance comes back
        // on the next switch.
        assertTrue(create.isHidden());
        assertFalse(mine.isHidden());
        assertTrue(main.getBinding().tabMine.isSelected());

        main.getBinding().tabCreate.performClick();
        assertSame(create, main.getSupportFragmentManager().findFragmentByTag("create"));
        assertFalse(create.isHidden());
        assertTrue(mine.isHidden());
    }

    // J2: below forceUpgradeVersion (170) the forced dialog stays open; below latestVersion (177) it is optional.
    @Test
    public void oldVersionsGetTheUpgradeDialog() throws Exception {
        // Version 100 is below both thresholds, so the dialog is forced.
        setVersionCode(100);
        startMainFromLauncher();
        UpgradeDialog forced = awaitDialog(UpgradeDialog.class);
        assertEquals(1, forced.upgradeType);
        assertTrue(AppConfig.configFetched);
        assertNotNull(AppConfig.adConfig);
        forced.findViewById(R.id.dialog_confirm).performClick();
        // Confirming a forced dialog leaves it open.
        assertTrue(forced.isShowing());
        // Dismissed by hand so that the next wait finds the new dialog rather than this one.
        forced.dismiss();

        // 175 is at least 170 but below 177, so the dialog is optional and confirming closes it.
        setVersionCode(175);
        startMainFromLauncher();
        UpgradeDialog optional = awaitDialog(UpgradeDialog.class);
        assertEquals(2, optional.upgradeType);
        optional.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(optional.isShowing());
    }

    // J3: each entry opens its screen; the pro icon and the banner go when subscribed.
    @Test
    public void createTabEntriesAndProIcon() {
        // A fresh AdConfig replaces whatever an earlier test left, so the banner expectations
        // below rest on its defaults.
        AppConfig.adConfig = new AdConfig();
        MainActivity main = startMainFromLauncher();
        idle();
        main.findViewById(R.id.card_image).performClick();
        assertEquals(ImageToImageActivity.class.getName(), nextStarted());
        main.findViewById(R.id.card_text).performClick();
        assertEquals(TextToImageActivity.class.getName(), nextStarted());
        main.findViewById(R.id.image_pro).performClick();
        assertEquals(BenefitOfProActivity.class.getName(), nextStarted());
        main.findViewById(R.id.image_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());

        // A view made again for the same fragment gets its banner again.
        Fragment create = main.getSupportFragmentManager().findFragmentByTag("create");
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at once
        // while keeping the fragment itself.
        main.getSupportFragmentManager().beginTransaction().detach(create).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(create).commitNow();
        idle();
        View pro = main.findViewById(R.id.image_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
        AppConfig.isSubscribed = true;
        // The assertions right after the post, with no idling between, show the screen rereads
        // AppConfig.isSubscribed as soon as the event is posted.
        EventBus.getDefault().post(new SubscribeStatusEvent());
        assertEquals(View.GONE, pro.getVisibility());
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
    }
}

/*
 * Robolectric tests of BenefitOfProActivity, the subscription page. The page loads three plans
 * from the billing client into a recycler list, tracks which plan is checked, starts a purchase on
 * subscribe and reports the outcome to analytics, restores purchases on request, and closes once
 * the user is subscribed. Billing answers arrive asynchronously, so the tests poll with waitUntil.
 * The purchases held by BillingClientImpl and AppConfig.isSubscribed are static, so they are reset
 * before and after each test.
 */
package com.alledor.draw.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alledor.draw.R;
import com.alledor.draw.ui.main.bean.ProductItemBean;
import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.internal.measurement.l2_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import config.AppConfig;
import dialog.ErrorDialog;

/** J15 (the Pro page against the unpaid billing stand-in) and its restore and subscribed paths (J16). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BenefitOfProActivityTest {
    private ActivityController<BenefitOfProActivity> controller;

    @Before
    public void unpaidUser() {
        BillingClientImpl.clearTestPurchases();
        AppConfig.isSubscribed = false;
    }

    @After
    public void closePage() {
        if (controller != null) {
            // Takes the page through the rest of its lifecycle, so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        BillingClientImpl.clearTestPurchases();
    }

    /**
     * Polls up to 500 times, about five seconds. Each round runs what is queued on the main
     * looper, then sleeps so work on other threads can progress. It fails with timed out only if
     * the condition still does not hold after the last round.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private BenefitOfProActivity openPage() throws InterruptedException {
        controller = Robolectric.buildActivity(BenefitOfProActivity.class).setup();
        BenefitOfProActivity page = controller.get();
        // Both the loaded plan list and the recycler's laid-out rows must reach three before a row
        // can be read or clicked.
        waitUntil(() -> page.products.size() == 3 && page.binding.productRecycler.getChildCount() == 3);
        return page;
    }

    private static String title(BenefitOfProActivity page, int row) {
        // Reads the title view inside the given row of the recycler.
        return ((TextView) page.binding.productRecycler.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void plansAreShownAndAnUnpaidSubscribeUnlocksNothing() throws InterruptedException {
        BenefitOfProActivity page = openPage();
        List<ProductItemBean> plans = page.products;
        // one plan per base plan, its cheapest offer: the weekly trial and the yearly discount
        assertEquals("weekly-trial-token", plans.get(0).getProduct().getOfferToken());
        assertEquals("monthly", plans.get(1).getProduct().getBasePlanId());
        assertEquals("yearly-discount-token", plans.get(2).getProduct().getOfferToken());
        assertEquals("Weekly, 3 day free trial", title(page, 0));
        assertEquals("Monthly", title(page, 1));
        assertEquals("Yearly, 1 year discount", title(page, 2));
        assertEquals("Then $4.99 per week, renews automatically", plans.get(0).getSubTitle());
        assertEquals("$9.99 per month, renews automatically", plans.get(1).getSubTitle());
        // The first plan starts out checked.
        assertTrue(plans.get(0).getChecked());
        assertFalse(plans.get(1).getChecked());

        // Clicking row 2 moves the check to the yearly plan and clears it from the first.
        page.binding.productRecycler.getChildAt(2).performClick();
        assertFalse(plans.get(0).getChecked());
        assertTrue(plans.get(2).getChecked());

        List<l2_2.Event> events = FirebaseAnalytics.getInstance(page).a.events;
        // Cleared so that only events caused by this subscribe click are matched.
        events.clear();
        page.binding.subscribe.performClick();
        waitUntil(() -> events.stream().anyMatch(e -> e.name.equals("pro_purchase_result")));
        l2_2.Event result = events.stream().filter(e -> e.name.equals("pro_purchase_result")).findFirst().get();
        assertEquals("0", result.params.getString("result"));
        // The purchase result names the base plan of the checked row, yearly.
        assertEquals("yearly", result.params.getString("base_plan_id"));
        assertEquals("alledor_subscription_v1.0", result.params.getString("product_id"));
        // With no test purchase added, subscribing leaves the user unsubscribed and the page open.
        assertFalse(AppConfig.isSubscribed);
        assertFalse(page.isFinishing());
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() throws InterruptedException {
        BenefitOfProActivity page = openPage();
        page.binding.restore.performClick();
        // With nothing to restore, the page shows an ErrorDialog carrying the no_purchase_restore
        // string.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.no_purchase_restore), dialog.message);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.isSubscribed);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSubscribedUserLeavesThePage() throws InterruptedException {
        // Added before the page is built, so the purchase check the page runs at start already
        // finds it.
        BillingClientImpl.addTestPurchase(BillingClientImpl.SUBSCRIPTION_ID, true);
        controller = Robolectric.buildActivity(BenefitOfProActivity.class).setup();
        BenefitOfProActivity page = controller.get();
        waitUntil(() -> AppConfig.isSubscribed && ShadowDialog.getLatestDialog() != null);
        // idleFor advances the main looper's clock by two seconds and runs the tasks posted with
        // delays up to then, so the page is closing by the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.isFinishing());
    }
}

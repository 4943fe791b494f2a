// Stand-in for Play Billing's BillingClientImpl (the library and the Play Store aren't here). It
// keeps the obfuscated members PlayBillingHelper's inlined billing code reads and answers as an
// unpaid user's Play Store would: its catalog holds the one subscription "alledor_subscription_v1.0",
// nobody owns anything and no purchase can be made (a buy intent answers USER_CANCELED). Only a
// test's own call to addTestPurchase makes a purchase exist. startConnection answers at once on the
// caller's thread; queries run on a background executor and answer their listeners there, off the
// main thread.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billing.BillingStateListener;

public class BillingClientImpl extends BillingClient {
    public static final String SUBSCRIPTION_ID = "alledor_subscription_v1.0";

    /** Weekly (with a 3-day free trial offer), monthly, and yearly (with a first-year discount offer). */
    private static final String CATALOG = "{\"productId\":\"" + SUBSCRIPTION_ID + "\",\"type\":\"subs\","
            + "\"title\":\"Alledor Pro\",\"packageName\":\"com.alledor.draw\",\"skuDetailsToken\":\"stand-in-token\","
            + "\"subscriptionOfferDetails\":["
            + offer("weekly", "weekly-base", phase("P1W", "$4.99", 4990000L))
            + "," + offer("weekly", "weekly-trial", phase("P3D", "Free", 0L) + "," + phase("P1W", "$4.99", 4990000L))
            + "," + offer("monthly", "monthly-base", phase("P1M", "$9.99", 9990000L))
            + "," + offer("yearly", "yearly-base", phase("P1Y", "$49.99", 49990000L))
            + "," + offer("yearly", "yearly-discount", phase("P1Y", "$29.99", 29990000L) + "," + phase("P1Y", "$49.99", 49990000L))
            + "]}";

    private static final List<String> purchases = new CopyOnWriteArrayList<>();
    private static final List<String> history = new CopyOnWriteArrayList<>();

    public String b = "6.2.1";
    public Handler c;
    public Context e;
    public boolean h, j, k, l, m, n, o, p, q, r, s;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    private final boolean enablePendingPurchases;
    private boolean connected;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "PlayBillingLibrary");
        thread.setDaemon(true);
        return thread;
    });

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener, boolean enablePendingPurchases) {
        e = context.getApplicationContext();
        purchasesUpdatedListener = listener;
        this.enablePendingPurchases = enablePendingPurchases;
        HandlerThread thread = new HandlerThread("PlayBillingCallbacks");
        thread.start();
        c = new Handler(thread.getLooper());
    }

    /** Test hook: the user owns (and once owned) the product, as if bought in the Play Store. */
    public static void addTestPurchase(String productId, boolean acknowledged) {
        String json = "{\"orderId\":\"GPA.0000-" + purchases.size() + "\",\"packageName\":\"com.alledor.draw\","
                + "\"productId\":\"" + productId + "\",\"productIds\":[\"" + productId + "\"],\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + productId + "-" + purchases.size() + "\",\"acknowledged\":" + acknowledged + "}";
        purchases.add(json);
        history.add(json);
    }

    /** Test hook: back to a user who never bought anything. */
    public static void clearTestPurchases() {
        purchases.clear();
        history.clear();
    }

    @Override
    public void startConnection(BillingStateListener listener) {
        // No Play Store service is bound and connected never turns false again, so
        // onBillingServiceDisconnected is never called here, whereas Play Billing calls it when
        // the service connection is lost.
        connected = true;
        h = j = k = l = m = n = o = p = true;
        q = enablePendingPurchases;
        listener.onBillingSetupFinished(f_2.i);
    }

    /** isReady */
    public boolean b() {
        return connected;
    }

    /** The handler timeouts and purchase results are delivered on. */
    public Handler c() {
        return c;
    }

    /** The result to report when a call couldn't be submitted. */
    public BillingResult d() {
        return connected ? f_2.of(BillingResponseCode.ERROR, "Client is closed.") : f_2.j;
    }

    /** Runs the call in the background; onTimeout runs instead if it hasn't finished in time. */
    public Future<?> f(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = executor.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                    future.cancel(true);
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception rejected) {
            return null;
        }
    }

    /** The catalog's details of the products asked for. */
    public List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) throws JSONException {
        List<ProductDetails> found = new ArrayList<>();
        ProductDetails details = new ProductDetails(CATALOG);
        for (QueryProductDetailsParams.Product product : products) {
            if (details.c.equals(product.a) && details.d.equals(product.b)) {
                found.add(details);
            }
        }
        return found;
    }

    /** The buy intent's answer: the stand-in store sells nothing, so the purchase is not made. */
    public Bundle buyIntent(String productId) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BillingResponseCode.USER_CANCELED);
        bundle.putString("DEBUG_MESSAGE", "Nothing was bought: " + productId + " can't be purchased here.");
        return bundle;
    }

    public List<Purchase> ownedPurchases() throws JSONException {
        List<Purchase> owned = new ArrayList<>();
        for (String json : purchases) {
            owned.add(new Purchase(json));
        }
        return owned;
    }

    public List<PurchaseHistoryRecord> purchaseHistory() {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String json : history) {
            records.add(new PurchaseHistoryRecord(json));
        }
        return records;
    }

    /** Marks the owned purchase with this token acknowledged; false when there is none. */
    public boolean acknowledge(String purchaseToken) throws JSONException {
        for (int i = 0; i < purchases.size(); i++) {
            JSONObject purchase = new JSONObject(purchases.get(i));
            if (purchaseToken.equals(purchase.optString("purchaseToken"))) {
                purchases.set(i, purchase.put("acknowledged", true).toString());
                return true;
            }
        }
        return false;
    }

    private static String offer(String basePlanId, String offerId, String phases) {
        return "{\"basePlanId\":\"" + basePlanId + "\",\"offerId\":\"" + offerId + "\",\"offerIdToken\":\"" + offerId
                + "-token\",\"pricingPhases\":[" + phases + "],\"offerTags\":[]}";
    }

    private static String phase(String period, String price, long micros) {
        return "{\"billingPeriod\":\"" + period + "\",\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\"}";
    }
}

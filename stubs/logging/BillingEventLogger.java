// Stand-in for Play Billing's BillingLogger, which reports billing-flow failures to Play: it writes
// them to the log.
package logging;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class BillingEventLogger {
    private BillingEventLogger() {
    }

    public static void log(int reason, int apiType, BillingResult result) {
        Log.d("BillingEventLogger", "reason " + reason + ", api " + apiType + ": " + result);
    }
}

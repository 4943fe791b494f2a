// Stand-in for Play Billing's history-query timeout: answers SERVICE_TIMEOUT with no records.
package billing;

import com.android.billingclient.api.f_2;

public final class HistoryTimeoutRunnable implements Runnable {
    private final PurchaseHistoryListener listener;

    public HistoryTimeoutRunnable(int kind, PurchaseHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onHistoryResult(f_2.k, null);
    }
}

// Stand-in for Play Billing's acknowledge timeout: answers SERVICE_TIMEOUT.
package billing;

import com.android.billingclient.api.f_2;

public final class AcknowledgeTimeoutRunnable implements Runnable {
    private final AcknowledgeListener listener;

    public AcknowledgeTimeoutRunnable(int kind, AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledged(f_2.k);
    }
}

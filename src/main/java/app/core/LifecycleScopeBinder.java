package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.drake.net.utils.ScopeKt$scopeNetLife$1$1;

import java.util.Map;

import metrics.DroppedEvent;

import scope.NetScope;

import sync.Synchronizer;

import upload.UploadWorker;

/**
 * Shared two-value callback: as an observer it binds a network scope to the lifecycle of the
 * observed owner, as a critical section it records every entry of a count map as a dropped event.
 */
public final class LifecycleScopeBinder implements Observer, Synchronizer.CriticalSection {
    /**
     * Holds the lifecycle event when used as an observer and the upload worker when used as a
     * critical section.
     */
    public final Object lifeEvent;
    /**
     * Holds the network scope when used as an observer and the count map when used as a critical
     * section.
     */
    public final Object coroutineScope;

    public LifecycleScopeBinder(Object lifeEvent, Object coroutineScope) {
        this.lifeEvent = lifeEvent;
        this.coroutineScope = coroutineScope;
    }

    /**
     * Only valid when the fields hold an event and a scope; a binder built for execute fails the
     * casts here.
     */
    @Override
    public final void onChanged(Object value) {
        LifecycleOwner owner = (LifecycleOwner) value;
        Lifecycle.Event event = (Lifecycle.Event) this.lifeEvent;
        NetScope scope = (NetScope) this.coroutineScope;

        // A null owner, or an owner with no lifecycle, binds nothing and raises nothing.
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(new ScopeKt$scopeNetLife$1$1(event, scope));
            }
        }
    }

    @Override
    public final Object execute() {
        UploadWorker worker = (UploadWorker) this.lifeEvent;
        Map<String, Integer> map = (Map<String, Integer>) this.coroutineScope;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Each count is widened from int to long; a null count in the map throws on unboxing.
            long count = entry.getValue().intValue();
            String key = entry.getKey();
            // Every entry is recorded under the same reason; only the count and the key vary.
            DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
            worker.healthMetrics.recordDroppedEvent(count, reason, key);
        }
        return null;
    }
}

/*
 * One stateless object serving several callback interfaces: it passes purchase-history results to
 * PlayBillingHelper, continues a task with an already completed null task, supplies the background
 * executor to a component container, parses a JSON object into BuildIdInfo, and turns a given
 * throwable into a lock-timeout SynchronizationException. The static requireValidKind lets through
 * only the values 1 to 4. No method touches shared state, so the calls may come in any order.
 */
package com.alledor.draw.ui.main.helper;

import android.util.JsonReader;

import billing.PurchaseHistoryListener;

import com.android.billingclient.api.BillingResult;
import concurrent.ExecutorsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import json.JsonTransform;

import model.BuildIdInfo;

import store.EventStore;

import synchronization.SynchronizationException;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

final public class BillingCallbacks implements PurchaseHistoryListener, ComponentFactory, EventStore.Function, SuccessContinuation, JsonTransform.ObjectParser {
    public BillingCallbacks() {
    }

    /**
     * Returns kind unchanged for 1, 2, 3 or 4; any other value, such as 0 or 5, reaches throw
     * null, which raises NullPointerException.
     */
    public static int requireValidKind(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind == 4) {
                        return 4;
                    }
        
                    throw null;
                }
        
                return 3;
            }
        
            return 2;
        }
        
        return 1;
    }

    @Override
    public void onHistoryResult(BillingResult billingResult, List records) {
        // Static handoff, so this listener holds no reference to the helper.
        PlayBillingHelper.handleHistoryResult(billingResult, records);
    }

    // firebase remote config callback
    @Override
    public final Task then(Object update) {
        // Continues with a task already completed with null, so the chain goes on without waiting
        // on anything.
        return Tasks.forResult(null);
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Each call returns the value of ExecutorsRegistrar.BACKGROUND_EXECUTOR, cast to ScheduledExecutorService.
        return (ScheduledExecutorService) ExecutorsRegistrar.BACKGROUND_EXECUTOR.get();
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        String arch = null;
        String libraryName = null;
        String buildId = null;
        reader.beginObject();

        while (reader.hasNext()) {
           String name = reader.nextName();
           switch (name) {
              case "libraryName":
                 libraryName = reader.nextString();
                 if (libraryName == null) {
                    throw new NullPointerException("Null libraryName");
                 }
                 continue;
              case "buildId":
                 buildId = reader.nextString();
                 if (buildId == null) {
                    throw new NullPointerException("Null buildId");
                 }
                 continue;
              case "arch":
                 arch = reader.nextString();
                 if (arch == null) {
                    throw new NullPointerException("Null arch");
                 }
                 continue;
           }
        
           // Only unknown names reach here, since each known case continues the loop.
           reader.skipValue();
        }
        
        reader.endObject();
        // Each missing name is appended with a leading space, so with arch and buildId absent the
        // message reads "Missing required properties: arch buildId".
        String missing = "";
        if (arch == null) {
            missing = "" + " arch";
        }
        
        if (libraryName == null) {
            missing = missing + " libraryName";
        }
        
        if (buildId == null) {
            missing = missing + " buildId";
        }
        
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        } else {
            return new BuildIdInfo(arch, libraryName, buildId);
        }
    }

    @Override
    public final Object apply(Object throwable) {
        // Always throws; an argument that is not a Throwable fails the cast with
        // ClassCastException instead.
        throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) throwable);
    }
}

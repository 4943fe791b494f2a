// Stand-in for the measurement client's clear-conditional-user-property task.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class f1_2 extends l2_2.Task {
    private final String name;

    public f1_2(l2_2 client, String name, String clearEventName, Bundle clearEventParams) {
        super(client);
        this.name = name;
    }

    @Override
    void run() {
        client.conditionalProperties.removeIf(p -> name != null && name.equals(p.getString("name")));
    }
}

// Stand-in for the measurement client's set-conditional-user-property task: replaces any property
// of the same name.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class e1 extends l2_2.Task {
    private final Bundle property;

    public e1(l2_2 client, Bundle property) {
        super(client);
        this.property = new Bundle(property);
    }

    @Override
    void run() {
        String name = property.getString("name");
        synchronized (client.conditionalProperties) {
            client.conditionalProperties.removeIf(p -> name != null && name.equals(p.getString("name")));
            client.conditionalProperties.add(property);
        }
    }
}

// Stand-in for Play Billing's internal ImmutableList.copyOf (obfuscated a4_2.t).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class a4_2 {
    private a4_2() {
    }

    public static <E> List<E> t(Collection<? extends E> items) {
        // Keeps null elements, where ImmutableList.copyOf would throw.
        return Collections.unmodifiableList(new ArrayList<E>(items));
    }
}

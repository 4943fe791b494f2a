// Stand-in for one of the measurement SDK's phenotype flag holders (not served): s supplies the flag
// set, and i() reads its boolean flag, which stays off until something sets it.
package com.google.android.gms.internal.measurement;

public final class kb_2 {
    public static final kb_2 s = new kb_2();

    public volatile boolean flag;

    public kb_2 a() {
        return this;
    }

    public boolean i() {
        return flag;
    }
}

/*
 * A one-argument Kotlin function object that turns an Integer into its decimal string; the shared
 * INSTANCE serves callers.
 */
package com.alledor.draw.ui.main.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntToStringFunction extends Lambda implements Function1 {

    public static final IntToStringFunction INSTANCE = new IntToStringFunction();

    public IntToStringFunction() {
        // Arity 1 declares to the Kotlin runtime that this lambda takes one argument.
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // An argument that is not an Integer fails the cast with ClassCastException.
        return String.valueOf((Integer) o);
    }
}

// Stands in for drake Net's lifecycle observer of scopeNetLife: cancels the scope on the given event.
package com.drake.net.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import scope.NetScope;

public final class ScopeKt$scopeNetLife$1$1 implements LifecycleEventObserver {
    private final Lifecycle.Event lifeEvent;
    private final NetScope scope;

    public ScopeKt$scopeNetLife$1$1(Lifecycle.Event lifeEvent, NetScope scope) {
        this.lifeEvent = lifeEvent;
        this.scope = scope;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (lifeEvent == event) scope.cancel(null);
    }
}

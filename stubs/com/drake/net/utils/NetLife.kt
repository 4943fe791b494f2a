// Stands in for drake Net's scopeNetLife: a NetScope that ends when the activity (or the fragment's
// view) reaches lifeEvent, bound through the app's LifecycleScopeBinder.
package com.drake.net.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.core.LifecycleScopeBinder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import scope.NetScope

fun LifecycleOwner.scopeNetLife(
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetScope {
    val scope = NetScope(dispatcher)
    LifecycleScopeBinder(lifeEvent, scope).onChanged(this)
    scope.launch(block)
    return scope
}

fun Fragment.scopeNetLife(
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetScope {
    val scope = NetScope(dispatcher)
    viewLifecycleOwnerLiveData.observe(this, LifecycleScopeBinder(lifeEvent, scope))
    scope.launch(block)
    return scope
}

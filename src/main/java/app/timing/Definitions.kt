/*
 * Holds a fixed list of value suppliers, CoroutineDelays then ToastLockState.INSTANCE, built once
 * when the object is first touched.
 */
package app.timing

import app.core.ToastLockState

/**
 * The process-wide registry of value suppliers; suppliers read it first so that it is initialised.
 */
object Definitions {
  @JvmField
  val all: List<ValueSupplier> = listOf(CoroutineDelays, ToastLockState.INSTANCE)
}

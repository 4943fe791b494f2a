/*
 * One method that returns a value of any type; null is allowed.
 */
package app.timing

/**
 * Supplies one value on demand.
 */
interface ValueSupplier {
  fun get(): Any?
}

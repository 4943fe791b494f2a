/*
 * Turns a millisecond delay into nanoseconds; e.g. 1500 gives 1,500,000,000.
 */
package core

/**
 * Millisecond to nanosecond conversion for delays.
 */
object Duration {
  /**
   * 0 for a non-positive delay, Long.MAX_VALUE where the product would overflow.
   */
  @JvmStatic
  fun toNanos(ms: Long): Long = when {
    ms <= 0 -> 0L
    // The cut-off is 9,223,372,036,854 ms.
    ms >= Long.MAX_VALUE / 1_000_000 -> Long.MAX_VALUE
    else -> ms * 1_000_000
  }
}

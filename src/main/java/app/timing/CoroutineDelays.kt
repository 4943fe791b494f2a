package app.timing

import com.google.android.gms.internal.measurement.ga_2
import core.Duration
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

object CoroutineDelays : ValueSupplier {

  @JvmStatic
  suspend fun repeatWithDelay(
    delay: Long,
    initialDelay: Long,
    task: SendChannel<Unit>,
  ) {
    // The gap is measured from the end of each task, so task run time adds to the period.
    delay(initialDelay)
    while (true) {
      task.send(Unit)
      delay(delay)
    }
  }

  @JvmStatic
  suspend fun tickAtInterval(
    interval: Long,
    initialDelay: Long,
    action: SendChannel<Unit>,
  ) {
    // The tick grid starts where initialDelay ends, so the first action and the later ticks share
    // one time base.
    val overallStart = System.nanoTime() + Duration.toNanos(initialDelay)
    delay(initialDelay)
    val intervalNs = Duration.toNanos(interval)
    var nextTickTime = overallStart + intervalNs
    action.send(Unit)
    while (true) {
      val now = System.nanoTime()
      val delayNs = (nextTickTime - now).coerceAtLeast(0)
      // intervalNs != 0 keeps the modulo from dividing by zero. For example, with a 100 ms
      // interval and now 30 ms late, adjustedDelay is 70 ms, which puts the tick back on the grid.
      val actualDelay = if (delayNs == 0L && intervalNs != 0L) {
        // Behind schedule: realign the next tick to the interval grid
        val adjustedDelay = intervalNs - (now - nextTickTime) % intervalNs
        nextTickTime = now + adjustedDelay
        adjustedDelay / 1_000_000
      } else {
        delayNs / 1_000_000
      }
      // From here nextTickTime holds the tick after the one about to be waited for.
      nextTickTime += intervalNs

      delay(actualDelay)
      action.send(Unit)
    }
  }

  override fun get(): Any? {
    val definitions = Definitions.all
    return ga_2.s.a().i()
  }
}

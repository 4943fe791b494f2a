/*
 * Times how tickerBody delivers ticks through a rendezvous channel when the consumer is slow once,
 * for two modes. With capacity 0 a tick is handed over only when it is received, so a late receive
 * shows how each mode schedules the ticks that follow.
 */
package channels

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Real time (the fixed-period grid is read from System.nanoTime), so the margins are wide. */
@OptIn(ExperimentalCoroutinesApi::class)
class TickerBodyTest {
  /**
   * Receives four ticks of a 400 ms ticker; the first takes the consumer 600 ms, the others 40 ms.
   * Returns the receive times in ms from the first.
   */
  private fun tickTimes(mode: Int): List<Long> = runBlocking {
    // Period 400 ms, initial delay 0.
    val ticks = produce(capacity = 0) { tickerBody(mode, 400, 0) }
    val times = mutableListOf<Long>()
    repeat(4) {
      ticks.receive()
      times += System.nanoTime() / 1_000_000
      delay(if (it == 0) 600 else 40)
    }
    // Stops the endless producer, which runBlocking would otherwise keep waiting for as a child
    // coroutine.
    ticks.cancel()
    times.map { it - times[0] }
  }

  @Test
  fun fixedPeriodTicksStayOnTheirGrid() {
    // The tick held up until 600 ms is followed by the next grid ticks at 800 and 1200 ms.
    val t = tickTimes(1)
    assertEquals("$t", 800.0, t[2].toDouble(), 120.0)
    assertEquals("$t", 1200.0, t[3].toDouble(), 120.0)
  }

  @Test
  fun fixedDelayTicksWaitTheFullDelayAfterEachTick() {
    val t = tickTimes(2)
    // In mode 2 the tick received late at 600 ms is followed by ticks at about 1000 and 1400 ms,
    // each a full 400 ms after the one before.
    assertEquals("$t", 400.0, (t[2] - t[1]).toDouble(), 120.0)
    assertEquals("$t", 400.0, (t[3] - t[2]).toDouble(), 120.0)
  }
}

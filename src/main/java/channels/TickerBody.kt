package channels

import enums.EnumOrdinals
import kotlinx.coroutines.channels.ProducerScope
import app.timing.CoroutineDelays

suspend fun ProducerScope<Unit>.tickerBody(
    indexedType: Int,
    delayMillis: Long,
    initialDelayMillis: Long
) {
    val tickChannel = this.channel
    // indexedType encodes the ticker mode; it is mapped back to its ordinal here
    when (EnumOrdinals.tickerMode(indexedType)) {
        0 -> CoroutineDelays.tickAtInterval(delayMillis, initialDelayMillis, tickChannel)
        1 -> CoroutineDelays.repeatWithDelay(delayMillis, initialDelayMillis, tickChannel)
    }
}

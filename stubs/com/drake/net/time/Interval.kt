// Stands in for drake Net's Interval: a polling timer ticking on the main thread.
package com.drake.net.time

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * Ticks every [period] [unit] after [initialDelay], counting from 0; with [end] >= 0 it finishes after
 * the tick numbered [end]. cancel() stops without the finish callbacks, stop() stops and calls them.
 */
class Interval @JvmOverloads constructor(
    private val end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val initialDelay: Long = 0
) {
    @JvmOverloads
    constructor(period: Long, unit: TimeUnit, initialDelay: Long = 0) : this(-1, period, unit, initialDelay)

    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = mutableListOf<Interval.(Long) -> Unit>()
    private val finishers = mutableListOf<Interval.(Long) -> Unit>()
    var count = 0L
        private set
    var running = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val current = count++
            subscribers.toList().forEach { it(this@Interval, current) }
            if (!running) return
            if (end in 0..current) stop() else handler.postDelayed(this, unit.toMillis(period))
        }
    }

    fun subscribe(block: Interval.(Long) -> Unit): Interval = apply { subscribers.add(block) }

    fun finish(block: Interval.(Long) -> Unit): Interval = apply { finishers.add(block) }

    /** Cancels the interval when [owner] reaches [lifeEvent]. */
    @JvmOverloads
    fun life(owner: LifecycleOwner, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): Interval = apply {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == lifeEvent) cancel() })
    }

    /**
     * Drake Net's Interval also has pause(), resume() and reset(); this one only starts, cancels
     * and stops.
     */
    fun start(): Interval = apply {
        if (running) return@apply
        running = true
        count = 0
        handler.postDelayed(tick, unit.toMillis(initialDelay))
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun stop() {
        if (!running) return
        cancel()
        finishers.toList().forEach { it(this, count - 1) }
    }
}

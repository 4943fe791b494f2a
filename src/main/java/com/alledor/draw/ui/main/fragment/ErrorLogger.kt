package com.alledor.draw.ui.main.fragment

import com.drake.net.scope.a_2

/**
 * Failures are only printed; no error is shown to the user.
 */
object ErrorLogger : Function2<a_2, Throwable, Unit> {
    override fun invoke(p1: a_2, p2: Throwable) {
        p2.printStackTrace()
    }
}

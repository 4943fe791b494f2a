/*
 * Serves as a scope error handler that prints each throwable's stack trace.
 */
package com.alledor.draw.ui.main.fragment

import com.drake.net.scope.AndroidScope

object ErrorLogger : Function2<AndroidScope, Throwable, Unit> {
    override fun invoke(p1: AndroidScope, p2: Throwable) {
        p2.printStackTrace()
    }
}

// Stands in for drake Net (com.github.liangjingkanji:Net, not served): its debug log, Net.debug.
package com.drake.net

import android.util.Log
import netconfig.NetConfig

object Net {
    /** Logs under NetConfig.tag while NetConfig.debug is on. */
    @JvmStatic
    fun debug(vararg message: Any?) {
        if (!NetConfig.debug) return
        message.forEach { if (it is Throwable) Log.e(NetConfig.tag, "", it) else Log.d(NetConfig.tag, it.toString()) }
    }
}

/*
 * Holds plain mutable statics with no locking, exposed to Java through @JvmField and @JvmStatic.
 * context reads NetConfig.application on each access rather than storing it.
 */
package config

import android.content.Context
import com.alledor.draw.ui.main.bean.AdConfig
import netconfig.NetConfig

/**
 * The one process-wide holder of the subscription flag, the remote ad switches, the payer-only
 * style ids and the application context.
 */
object AppConfig {
    @JvmField
    var isSubscribed = false

    @JvmField
    var adConfig: AdConfig? = null

    @JvmField
    var payerOnlyStyleIds: List<String> = emptyList()

    @JvmField
    var configFetched = false

    @JvmStatic
    val context: Context
        get() = NetConfig.application
}

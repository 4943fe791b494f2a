// Stands in for drake Net's NetCoroutineScope: the scope of scopeNetLife, whose unhandled failures go
// to NetConfig.errorHandler.
package scope

import com.drake.net.scope.AndroidScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import netconfig.NetConfig

open class NetScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : AndroidScope(dispatcher) {
    override fun handleError(e: Throwable) {
        if (e !is CancellationException) NetConfig.errorHandler.onError(e)
    }
}

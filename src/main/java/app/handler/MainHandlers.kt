/*
 * Builds a Handler on a given looper whose messages are asynchronous, through Handler.createAsync
 * on API 28 and up or the three-argument constructor earlier, falling back to a plain Handler when
 * that constructor is absent.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {

  /**
   * Built once for the main looper when the object loads; stays null if anything here throws, so
   * readers must handle null.
   */
  private val holder: HandlerHolder? = runCatching {
    HandlerDispatcher(createMainHandler(Looper.getMainLooper()))
  }.getOrNull()


  @JvmStatic
  fun createMainHandler(looper: Looper): Handler {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val createAsync = Handler::class.java.getDeclaredMethod(
        "createAsync",
        Looper::class.java
      )
      createAsync.invoke(null, looper) as Handler
    } else {
      val ctor = try {
        Handler::class.java.getDeclaredConstructor(
          Looper::class.java,
          Handler.Callback::class.java,
          Boolean::class.javaPrimitiveType
        )
      } catch (e: NoSuchMethodException) {
        return Handler(looper)
      }

      // The trailing true is the async flag; the null argument means no callback.
      ctor.newInstance(looper, null, true)
    }
  }



  @Volatile
  private var choreographer: Choreographer? = null

}

/*
 * Tests typed reads and writes on the localConfig and taskHistory stores, the stability of the
 * device id, and where an overlay is placed on a bitmap.
 */
package app.datastore.utils

import android.graphics.Bitmap
import android.graphics.Color
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreUtilsTest {
  private val context = RuntimeEnvironment.getApplication()

  @Test
  fun putAndGetRoundTripByType() {
    val store = context.localConfig
    // One value of each supported type, stored under the keys k0 to k5.
    val values = listOf<Any>(7, 8L, "text", true, 1.5f, 2.5)
    values.forEachIndexed { i, v -> store.putData("k$i", v) }
    // The default passed to getData has the value's own type, so each read uses the matching type.
    values.forEachIndexed { i, v -> assertEquals(v, store.getData("k$i", defaultOf(v))) }
    assertEquals(42, store.getData("missing", 42))
    // k3 holds true, so the loader returns it; a missing key falls back to false.
    assertEquals(true, runBlocking { DataStoreBooleanLoader.load(store, "k3", false) })
    assertEquals(false, runBlocking { DataStoreBooleanLoader.load(store, "missing", false) })
  }

  private fun defaultOf(v: Any): Any = when (v) {
    is Int -> 0; is Long -> 0L; is String -> ""; is Boolean -> false; is Float -> 0f; else -> 0.0
  }

  @Test
  fun unsupportedTypeIsRefused() {
    // A List is refused in both directions, on write and on read.
    assertThrows(IllegalArgumentException::class.java) { context.taskHistory.putData("list", listOf(1)) }
    assertThrows(IllegalArgumentException::class.java) { context.taskHistory.getData("list", listOf(1)) }
  }

  @Test
  fun deviceIdIsKept() {
    // A second call must return the same 36-character id, not a new one.
    val id = AppUtils.getDeviceId(context)
    assertEquals(36, id.length)
    assertEquals(id, AppUtils.getDeviceId(context))
  }

  @Test
  fun overlayDrawsTheMarkAtTheBottomRight() {
    val background = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    val mark = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    val result = AppUtils.overlayBitmap(mark, background, 1, 1)!!
    // With margins of 1, the 2×2 mark starts at 10 − 2 − 1 = 7 on both axes, so (7,7) is red and
    // the corner (9,9) stays transparent.
    assertEquals(Color.RED, result.getPixel(7, 7))
    assertEquals(0, result.getPixel(9, 9))
    // A null mark returns the background bitmap itself.
    assertEquals(background, AppUtils.overlayBitmap(null, background, 0, 0))
  }
}

package app.datastore.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import java.io.File

import analytics.FirebaseAnalyticsHolder
import core.DefaultApp

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.internal.measurement.l2_2
import com.google.android.gms.internal.measurement.y1_2
import com.google.firebase.analytics.FirebaseAnalytics

object AppUtils {

  /**
   * Draws a mark bitmap onto a copy of the background, at its bottom-right corner
   * offset by the given padding. Returns the background if either bitmap is null.
   */
  @JvmStatic
  fun overlayBitmap(
    mark: Bitmap?,
    background: Bitmap?,
    paddingEnd: Int,
    paddingBottom: Int,
  ): Bitmap? {
    if (mark == null || background == null) {
      return background
    }
    val paint = Paint()
    // The result takes the background's size and config. Any part of the mark beyond the left or
    // top edge is clipped.
    val resultBitmap = Bitmap.createBitmap(
      background.width, background.height, background.config
    )
    val canvas = Canvas(resultBitmap)
    canvas.drawBitmap(background, 0f, 0f, null)
    canvas.drawBitmap(
      mark,
      background.width - mark.width - paddingEnd.toFloat(),
      background.height - mark.height - paddingBottom.toFloat(),
      paint
    )
    return resultBitmap
  }

  /**
   * Convert dp to px.
   */
  @JvmStatic
  fun dpToPx(ctx: AppCompatActivity, dp: Float): Int =
    (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

  /**
   * Retrieve or generate a persistent device UUID and store it.
   */
  @JvmStatic
  fun getDeviceId(context: Context): String {
    val prefs = context.getSharedPreferences("local_config", Context.MODE_PRIVATE)
    // An empty stored value counts as missing, so it is replaced by a new UUID.
    var id = prefs.getString("uuid", "")

    if (id.isNullOrEmpty()) {
      id = java.util.UUID.randomUUID().toString()
      // apply() writes in the background, so the new id is returned directly instead of being read
      // back.
      prefs.edit().putString("uuid", id).apply()
      return id
    }

    return prefs.getString("uuid", "")!!

  }

  /**
   * Check whether the device has validated internet connectivity.
   */
  @JvmStatic
  fun hasInternet(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
      as ConnectivityManager

    // With no active network there are no capabilities, which counts as offline.
    val caps = cm.getNetworkCapabilities(cm.activeNetwork)
      ?: return false

    // VALIDATED requires the system to have confirmed internet access, so a merely connected link
    // returns false.
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
  }

  /**
   * The file of that name in the cache directory (shared by the FileProvider), created when missing.
   */
  @JvmStatic
  fun createImageFile(context: Context, name: String): File =
    File(context.cacheDir, name).apply { if (!exists()) createNewFile() }

  /**
   * Log an analytics event with standard device parameters.
   */
  @JvmStatic
  fun logEvent(
    context: Context,
    eventName: String,
    params: Bundle?,
  ) {
    // Double-checked locking makes sure only one FirebaseAnalytics client is created across
    // threads.
    if (FirebaseAnalyticsHolder.instance == null) {
      synchronized(FirebaseAnalyticsHolder.lock) {
        if (FirebaseAnalyticsHolder.instance == null) {
          val app = DefaultApp.getInstance()
          app.ensureValid()
          FirebaseAnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.context)
        }
      }
    }
    val analytics = FirebaseAnalyticsHolder.instance!!

    // A caller's bundle is changed in place. Standard keys overwrite any caller keys with the same
    // name.
    val bundle = (params ?: Bundle()).apply {
      putString("device_id", getDeviceId(context))

      putInt("android_version", Build.VERSION.SDK_INT)
      putString(
        "app_version",
        context.packageManager.getPackageInfo(
          context.packageName,
          0
        ).versionName
      )
      putString("platform", "android")
      putString("package_name", context.packageName)
      putString("phone_language", java.util.Locale.getDefault().language)

    }

    // Hand the event to the analytics client
    val measurement: l2_2 = analytics.a
    measurement.b(y1_2(measurement, null, eventName, bundle, false))

  }

  /**
   * Log an analytics event without custom params.
   */
  @JvmStatic
  fun logEventWithoutParams(context: Context, eventName: String) {
    logEvent(context, eventName, Bundle())
  }

  /**
   * Opens the app's store page in the Play Store app when it can handle it, else in the browser.
   */
  @JvmStatic
  fun openStoreListing(context: Context, packageName: String) {
    val ratingIntent = Intent(
      Intent.ACTION_VIEW,
      Uri.parse("market://details?id=$packageName")
    )

    val pm = context.packageManager
    val resolveInfos = pm.queryIntentActivities(ratingIntent, 0)

    val hasPlayStore = resolveInfos.any { ri ->
      ri.activityInfo.applicationInfo.packageName == "com.android.vending"
    }

    if (hasPlayStore) {
      resolveInfos
        .first { it.activityInfo.applicationInfo.packageName == "com.android.vending" }
        .activityInfo
        .let { activityInfo ->
          ratingIntent.apply {
            // NEW_TASK is needed when the context is not an Activity.
            flags =
              Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK
            // An explicit component opens the Play Store directly, with no chooser.
            component = ComponentName(
              activityInfo.applicationInfo.packageName,
              activityInfo.name
            )
          }
          context.startActivity(ratingIntent)
        }
    } else {
      // fallback to HTTP URL
      context.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        ).apply {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
      )
    }
  }
}

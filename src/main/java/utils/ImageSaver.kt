/*
 * Picks the storage route by API level and writes the JPEG at quality 100. Every exception,
 * including a missing output stream, ends as a printed stack trace and a null result.
 */
package utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/** Saves pictures to the gallery. */
object ImageSaver {

    /**
     * Writes the bitmap as a JPEG named [name]: through MediaStore (Pictures) on Q and later, into
     * the public Pictures directory before that. Returns the Uri or path, or null on failure.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, name: String): Any? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val resolver = context.contentResolver
            // If insert returns null, the whole branch yields null; otherwise the new content Uri
            // is returned after the stream has been written and closed.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
                resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // The result of mkdirs is ignored; if the directory is still missing, FileOutputStream
            // throws and the catch returns null.
            dir.mkdirs()
            val file = File(dir, name)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // Returns a String here and a Uri on the other branch, so callers must check the type
            // of the result.
            file.absolutePath
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

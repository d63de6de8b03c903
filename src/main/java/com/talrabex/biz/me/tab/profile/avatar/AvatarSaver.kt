/*
 * Saves a remote avatar image as a PNG into the device's shared Pictures collection once storage
 * permission is granted. saveAvatar fetches the bitmap and saveBitmap picks a storage route by API
 * level. Both routes share createImageValues for metadata and writeBitmap for encoding, and the
 * outcome reaches a SaveCallback.
 */
package com.talrabex.biz.me.tab.profile.avatar

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.util.PermissionUtils
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AvatarSaver {

  /**
   * Fetch and save run only after storage permission is granted; on denial neither callback runs.
   * A failed fetch or a failed write reaches onFailure.
   */
  fun saveAvatar(picUri: String, callback: SaveCallback) {
    PermissionUtils.requestStoragePermission({
      ImageCache.prefetchBitmap(picUri).subscribe(
        { bitmap ->
          if (saveBitmap(bitmap)) callback.onSuccess() else callback.onFailure()
        },
        {
          callback.onFailure()
        }
      )
    }, {})
  }

  /**
   * Returns true only when the PNG bytes were written; on the older route the media-store insert
   * result does not change the return value.
   */
  private fun saveBitmap(bitmap: Bitmap): Boolean {
    val context = AppContext.getApplication()
    // From Android Q on, the image goes through a MediaStore row with a relative path; older
    // versions write a real file under the public Pictures directory and then register it by its
    // DATA path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val contentValues = createImageValues().apply {
        put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/QiShuiMusic")
        // IS_PENDING hides the row from other apps until it is cleared after the write.
        put(MediaStore.MediaColumns.IS_PENDING, true)
      }
      return context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
      )?.let { uri ->
        val written = writeBitmap(bitmap, context.contentResolver.openOutputStream(uri))
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, false)
        context.contentResolver.update(uri, contentValues, null, null)
        written
      } ?: false
    } else {
      val folder = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}${File.separator}QiShuiMusic"
      val folderFile = File(folder)
      if (!folderFile.exists()) {
        folderFile.mkdirs()
      }
      val imageFile = File(folderFile, "${createDisplayName()}.png")
      val written = writeBitmap(bitmap, FileOutputStream(imageFile))

      val contentValues = createImageValues().apply {
        put(MediaStore.MediaColumns.DATA, imageFile.absolutePath)
      }
      context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
      )
      return written
    }
  }

  private fun createImageValues(): ContentValues = ContentValues().apply {
    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
    // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, so 1700000000123 ms is stored
    // here as 1700000000.
    put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
    put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
    put(MediaStore.MediaColumns.DISPLAY_NAME, createDisplayName())
  }

  /**
   * A null stream yields false; use closes the stream, compress reports success, and any thrown
   * exception is reported and turned into false.
   */
  private fun writeBitmap(bitmap: Bitmap, stream: OutputStream?): Boolean {
    return stream?.let {
      try {
        stream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      } catch (exception: Exception) {
        ApmReporter.reportCrash(exception)
        false
      }
    } ?: false
  }

  /**
   * Names follow avatar_yyyyMMdd_HHmmss, so two saves within the same second get the same name.
   */
  private fun createDisplayName(): String {
    val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    return String.format("avatar_%s", simpleDateFormat.format(Date()))
  }
}

/*
 * openCamera either asks for the camera permission and stops, or creates an empty MediaStore image
 * and starts the system camera writing into it. The new image's Uri is kept for getUri, and
 * saveState and restoreState carry it across recreation of the activity.
 */
package com.talrabex.biz.gallery.utils

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

/**
 * Takes a photo with the system camera into a new MediaStore image; asks for the camera permission
 * first (request code 10001) when it is not granted.
 */
class CameraHelper(private val activity: Activity) {
    private var uri: Uri? = null

    fun getUri(): Uri? = uri

    fun openCamera(activity: Activity, requestCode: Int) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is launched here; the caller has to call openCamera again once the
            // permission result arrives.
            activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 10001)
            return
        }
        // The row exists before the camera runs. If insert gives null, that null is passed as the
        // output and stored.
        val output = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        uri = output
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), requestCode)
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(KEY_URI, uri)
    }

    fun restoreState(bundle: Bundle) {
        uri = bundle.getParcelable(KEY_URI)
    }

    companion object {
        private const val KEY_URI = "camera_helper_uri"
    }
}

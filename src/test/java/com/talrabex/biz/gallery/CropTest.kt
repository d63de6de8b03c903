/*
 * Drives the gallery's crop flow with native graphics, so that real bitmaps are encoded and
 * decoded. It writes a 400×300 PNG and opens the picker from a host fragment, with a 60×60 output
 * size and a 200×200 circle crop. It then adds the photo as picked and starts CropActivity from
 * the caller. Robolectric only records started activities, so each page is built from the intent
 * taken off the caller's queue. After confirming, the test reads the cropped file named in the
 * crop page's intent and checks that it decodes at the output size.
 */
package com.talrabex.biz.gallery

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import appserver.idleUntil
import com.talrabex.biz.gallery.crop.CropActivity
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.main.GalleryActivity
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The crop page that the gallery opens for a picked photo when its caller asks for a crop (the new-user avatar). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CropTest {

    @Test
    fun confirmedCropHandsBackTheCroppedPhotoAtTheOutputSize() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        // Writes a real 400×300 ARGB PNG at quality 100; use closes the stream before the crop
        // page reads the file.
        val photo = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A view-less fragment with no tag is enough as the picker's host; commitNow attaches it
        // before openPicker is called.
        val host = Fragment().also { caller.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        // The output asserted below follows setSize(60, 60), not the 200×200 crop width and
        // height: a 400×300 photo comes back as 60×60.
        val gallery = Gallery.Builder().setSize(60, 60).setBarPosition(Gallery.BarPosition.BOTTOM)
            .setCropShape(Gallery.CropShape.CIRCLE).setCropWidth(200).setCropHeight(200).build()
        gallery.openPicker(host, 1)
        // Taking the gallery intent off the caller's queue here means the next queued intent, read
        // below, is the one for the crop page.
        assertEquals(GalleryActivity::class.java.name, shadowOf(caller).nextStartedActivityForResult.intent.component!!.className)
        // on the gallery page a photo is picked, and the page opens the crop page
        gallery.addItem(MediaItem().apply { uri = Uri.fromFile(photo) })
        // The crop page is started from the caller activity, standing in for the gallery page that
        // would open it.
        CropActivity.start(caller, gallery, false, 2)
        val crop = Robolectric.buildActivity(CropActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        crop.findViewById<android.view.View>(R.id.gallery_tv_confirm).performClick()
        // The confirm tap finishes the crop page, possibly after work off the main thread, so the
        // test waits for isFinishing.
        idleUntil { crop.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The single item in the crop page's own intent points at the cropped file; its bytes are
        // decoded to read back the size.
        val cropped = File(Gallery.GalleryParser.parseIntent(crop.intent).items().single().uri.path!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(60 to 60, cropped.width to cropped.height)
    }
}

/*
 * Tests the gallery against a fake device media store registered under the MediaStore authority.
 * The tests cover listing order, multi-select, a camera capture and filtering by album. Each test
 * points RxJava's io scheduler at the trampoline, so media queries run on the calling thread, and
 * the @After reset removes that hook between tests. Listing goes through GalleryViewModel
 * directly, or through a GalleryActivity built from the intent the picker started from a caller
 * fragment. Results are read back with Gallery.GalleryParser from the page's result intent.
 */
package com.talrabex.biz.gallery

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.gallery.main.GalleryActivity
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.talrabex.biz.gallery.entity.MediaType
import com.talrabex.biz.gallery.main.GalleryViewModel
import com.talrabex.biz.gallery.main.item.PhotoHolderData
import com.talrabex.common.util.AppContext
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryListTest {

    /** The device's media store as the gallery queries it: two photos in two albums, a broken photo, a video. */
    class DeviceMedia : ContentProvider() {
        /**
         * Three photo rows. empty.jpg is the newest (date 400) but has width and height 0. The
         * other two photos sit in different buckets, b1 "Camera" and b2 "Screenshots".
         */
        private val images = listOf(
            mapOf("_id" to 1, "_display_name" to "old.jpg", "_size" to 900, "width" to 40, "height" to 30, "mime_type" to "image/jpeg", "date_added" to 100, "bucket_id" to "b1", "bucket_display_name" to "Camera"),
            mapOf("_id" to 2, "_display_name" to "empty.jpg", "_size" to 500, "width" to 0, "height" to 0, "mime_type" to "image/jpeg", "date_added" to 400, "bucket_id" to "b1", "bucket_display_name" to "Camera"),
            mapOf("_id" to 3, "_display_name" to "new.png", "_size" to 100, "width" to 40, "height" to 30, "mime_type" to "image/png", "date_added" to 300, "bucket_id" to "b2", "bucket_display_name" to "Screenshots"))
        /**
         * One video row dated 200, with a duration and no bucket columns.
         */
        private val videos = listOf(
            mapOf("_id" to 4, "_display_name" to "clip.mp4", "_size" to 5000, "width" to 40, "height" to 30, "mime_type" to "video/mp4", "duration" to 3000, "date_added" to 200))

        /**
         * Answers from the video rows when the URI text contains "video", and from the photo rows
         * otherwise. It filters by bucket only when the selection contains "bucket_id=?", matching
         * on args[0]; every other selection clause is ignored. Requested columns a row lacks come
         * back as 0. For example, bucket_id=? with "b2" yields only new.png. Rows are returned in
         * list order, whatever order is asked for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            val rows = (if (uri.toString().contains("video")) videos else images)
                .filter { selection?.contains("bucket_id=?") != true || it["bucket_id"] == args!![0] }
            return MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row[it] ?: 0 }) } }
        }
        /**
         * Any URI opens a fresh empty temp file, read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("media", ".jpg"), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * An insert answers with the given URI plus "/5" appended; nothing is stored.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, "5")
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun galleryListsPhotosAndVideosNewestFirstWithoutUnreadablePhotos() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        // With the trampoline in place, a load has finished by the time the call that started it
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val gallery = Gallery.Builder().setMediaType(MediaType.ALL).maxCount(9).build()
        val viewModel = GalleryViewModel()

        // The expected list below spans both albums and the video, for the bucket id "-1" passed
        // to loadMedia.
        viewModel.initGallery(gallery, true)
        viewModel.loadMedia("-1", gallery)

        // Every item, the video included, is expected to be a PhotoHolderData.
        val shown = viewModel.itemsData.value!!.map { (it as PhotoHolderData).item.title }
        // Ordered by date_added, newest first: new.png (300), clip.mp4 (200), old.jpg (100).
        // empty.jpg (400) would lead the list, but it is expected to be left out.
        assertEquals(listOf("new.png", "clip.mp4", "old.jpg"), shown)
    }

    @Test
    fun photosPickedInMultiSelectGoBackToTheCallerOnConfirm() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { caller.supportFragmentManager.beginTransaction().add(it, "caller").commitNow() }
        Gallery.Builder().setMediaType(MediaType.PICTURE).maxCount(2).build().openPicker(fragment, 7)
        val request = shadowOf(caller).nextStartedActivityForResult
        val page = Robolectric.buildActivity(GalleryActivity::class.java, request.intent).setup().get()
        // Lets the page's queued main-thread work run, so the photo list has its items before it
        // is laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // measure(0, 0) followed by a 1080×2000 layout makes the RecyclerView create its child
        // views; without a layout, childCount stays 0.
        val photos = page.findViewById<RecyclerView>(R.id.gallery_rv_photo).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        (0 until photos.childCount).forEach { photos.getChildAt(it).performClick() }
        page.findViewById<View>(R.id.gallery_tv_confirm).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(true, page.isFinishing)
        val result = shadowOf(page).resultIntent
        // The titles are sorted, so the check does not depend on the order of the items in the
        // result.
        assertEquals(listOf("new.png", "old.jpg"), Gallery.GalleryParser.parse(result).items().map { it.title!! }.sorted())
    }

    @Test
    fun aPhotoTakenWithTheCameraGoesBackToTheCaller() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The camera permission is granted up front, so the page can go straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { caller.supportFragmentManager.beginTransaction().add(it, "caller").commitNow() }
        Gallery.Builder().setMediaType(MediaType.PICTURE).build().openCamera(fragment, 8)
        val page = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        // The gallery page starts the image-capture intent itself, and that intent carries the
        // output URI in EXTRA_OUTPUT.
        val camera = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera answers OK with no data, so the returned item must come from the EXTRA_OUTPUT
        // URI on the capture intent.
        shadowOf(page).receiveResult(camera, android.app.Activity.RESULT_OK, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(true, page.isFinishing)
        assertEquals(listOf(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)), Gallery.GalleryParser.parse(shadowOf(page).resultIntent).items().map { it.uri })
    }

    @Test
    fun anAlbumChosenInThePopupListsOnlyItsPhotos() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { caller.supportFragmentManager.beginTransaction().add(it, "caller").commitNow() }
        Gallery.Builder().setMediaType(MediaType.PICTURE).maxCount(2).build().openPicker(fragment, 9)
        val page = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Tapping the title opens the album popup, which is read back through Robolectric's latest
        // popup window.
        page.findViewById<View>(R.id.gallery_tv_title).performClick()
        val albums = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.gallery_rv_folder)
            .apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        val names = (0 until albums.childCount).map { albums.getChildAt(it).findViewById<android.widget.TextView>(R.id.gallery_tv_album_name) }
        // The first row is skipped; the rows after it are the two buckets, in the order the
        // provider returned them.
        assertEquals(listOf("Camera", "Screenshots"), names.drop(1).map { it.text.toString() })
        (names[2].parent as View).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("Screenshots", page.findViewById<android.widget.TextView>(R.id.gallery_tv_title).text.toString())
        val photos = page.findViewById<RecyclerView>(R.id.gallery_rv_photo).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        // Only new.png is in bucket b2, so exactly one cell is laid out.
        assertEquals(1, photos.childCount)
    }
}

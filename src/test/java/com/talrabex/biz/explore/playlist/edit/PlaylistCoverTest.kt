package com.talrabex.biz.explore.playlist.edit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.system.OsConstants
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import appserver.AppTestBase
import appserver.GraphNavigator
import appserver.UploadEndpoints
import appserver.idleUntil
import com.talrabex.biz.explore.ExploreRepoFactory
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.main.GalleryActivity
import com.talrabex.biz.me.signedInAs501
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.user_plugin.UserPluginStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream

/** The edit page's cover: picked in the gallery, uploaded, and set on the playlist. */
// its own sandbox: the descriptor reads below hold for all of it
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore.playlist.edit"],
    shadows = [PlaylistCoverTest.FileSizeLinux::class])
class PlaylistCoverTest : AppTestBase() {
    /**
     * Robolectric's libcore answers 0 to lseek(SEEK_END) and reads nothing from a descriptor, so the
     * uploader's descriptor reader (FileDescriptorMediaReader) finds every picked image empty. Here
     * SEEK_END gives the file's size and reads go on from where the last one ended, as that reader reads.
     */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    class FileSizeLinux : ShadowLinux() {
        @Implementation
        fun lseek(fd: FileDescriptor, offset: Long, whence: Int): Long =
            if (whence == OsConstants.SEEK_END) FileInputStream(fd).channel.size() + offset else offset

        @Implementation
        fun readBytes(fd: FileDescriptor, buffer: Any, offset: Int, count: Int): Int =
            FileInputStream(fd).read(buffer as ByteArray, offset, count).coerceAtLeast(0)
    }

    @Test
    fun aCoverPickedInTheGalleryIsUploadedAndBecomesThePlaylistsCover() {
        val app = RuntimeEnvironment.getApplication()
        signedInAs501(app)
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        val playlist = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!.createPlaylist("Cover target", false).blockingFirst().playlist
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var page: Fragment? = null
        // as the owner menu's edit row opens it
        PlaylistEditFragment.navigate(GraphNavigator(activity, R.navigation.explore) { page = it }, playlist)
        // the cover, title and description show their ✎; the cover's opens the gallery
        val edits = listOf(R.id.explore_ic_cover_edit, R.id.explore_ic_title_edit, R.id.explore_ic_desc_edit).map { page!!.requireView().findViewById<TextView>(it) }
        idleUntil { edits.all { it.width > 0 } }
        assertTrue(edits.all { it.text.toString() == "✎" && it.width > 0 && it.getGlobalVisibleRect(Rect()) })
        edits[0].performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(GalleryActivity::class.java.name, picker.component!!.className)
        // the gallery hands back the photo picked (and cropped) there
        val photo = File(app.cacheDir, "cover.png").apply { writeBytes(ByteArray(5_000) { (it % 199).toByte() }) }
        Gallery.GalleryParser.parseIntent(picker).addItem(MediaItem().apply { uri = Uri.fromFile(photo) })
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtras(picker))

        val edit = ViewModelProvider(page!!).get(PlaylistInfoEditViewModel::class.java)
        ArrayList<View>().also { page!!.requireView().findViewsWithText(it, app.getString(R.string.explore_finish), View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        val covers = { server.state["explore_playlist_covers"] as Map<*, *>? }
        idleUntil { covers()?.get(playlist.id) != null && edit.messageLiveData.value != null }
        // the good update ends in the loaded state, not the error one
        assertEquals(LoadState.unknownError, edit.loadStateLiveData.value)

        @Suppress("UNCHECKED_CAST")
        assertArrayEquals(photo.readBytes(), (server.state[UploadEndpoints.IMAGES] as Map<String, ByteArray>)[covers()!![playlist.id]])
    }
}

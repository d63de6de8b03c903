package com.talrabex.biz.share

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import appserver.AppTestBase
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.viewmodel.ShareViewModel
import com.talrabex.common.util.AppContext
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The share panel's state for a track, with its share info from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharePanelTest : AppTestBase() {

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun panelOffersTheLinkCopyAndCopiesTheTracksShareTextCountingTheShare() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val counted = (server.state["share_count_track_301"] as Int?) ?: 0
        val panel = ShareViewModel()
        panel.setSharePanelMeta(SharePanelMeta.Builder().setShareId("301").setShareType("track").setShareTitle("Morning Tide").build())

        panel.fetchShareInfo(context)
        val deadline = System.currentTimeMillis() + 5000
        while (panel.getPlatformItems().value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        val link = panel.getPlatformItems().value!!.single { it.sharePlatform == SharePlatform.CLIP_BOARD_COPY_LINK }
        link.clickListener!!.onItemClick(View(context), link)
        while (server.state["share_count_track_301"] != counted + 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Morning Tide https://${server.host()}/s/track/301", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(counted + 1, server.state["share_count_track_301"])
    }
}

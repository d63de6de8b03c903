package com.talrabex.biz.share

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.executor.LinkShareExecutor
import com.talrabex.common.arch.sync.net.ShareInfo
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareLinkTest {

    @Test
    fun linkShareCopiesTheShareTextAndReportsSuccess() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val info = ShareInfo(shareTitle = "Morning Tide", shareLinkDesc = "Morning Tide https://127.0.0.1/s/track/301")
        var reported: ShareResult? = null
        LinkShareExecutor().share(context, SharePlatform.CLIP_BOARD_COPY_LINK, info, object : ShareCallback {
            override fun onResult(result: ShareResult, shareInfo: ShareInfo?) {
                reported = result
            }
        })
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info.shareLinkDesc, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertSame(ShareResult.Success, reported)
    }
}

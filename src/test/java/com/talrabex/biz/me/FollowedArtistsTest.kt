package com.talrabex.biz.me

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.tab.artist.ArtistTabViewModel
import com.talrabex.biz.me.tab.artist.item.ArtistItem
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The artists tab of a user's home page lists the artists that user follows. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class FollowedArtistsTest : AppTestBase() {

    @Test
    fun followedArtistIsListedOnTheArtistsTab() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        AccountManagerInitTask(RuntimeEnvironment.getApplication()).run()
        var followed = false
        getArtistSyncService()!!.followArtist("102", { followed = true })
        repeat(150) { if (!followed) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        val tab = ArtistTabViewModel().apply { init("501", null) }
        var names: List<String>? = null
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            names = tab.items.value?.map { (it as ArtistItem).artist.name }
            if (names != null) return@repeat
            Thread.sleep(20)
        }
        var unfollowed = false
        getArtistSyncService()!!.unfollowArtist("102", { unfollowed = true })
        repeat(150) { if (!unfollowed) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(listOf("The Lantern Trio"), names)
    }
}

/*
 * Checks the settings cache row against a real file in the app's cache directory.
 * AccountManagerInitTask runs first, and then a 4096-byte file is written. The row is refreshed
 * and polled until it shows that size as formatted, and then the cache is cleared and the row is
 * polled for the formatted zero. The view model updates its items after the call returns, so
 * awaitCacheRow drives the main looper and retries instead of reading the value once.
 */
package com.talrabex.biz.me

import android.app.Application
import android.os.Looper
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.biz.me.setting.SettingViewModel
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.FileSizeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The settings page's cache row: it shows what the cache holds, and clearing empties it. */
// the me part's sandbox: the account manager that AccountManagerInitTask sets stays out of other parts' tests
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account"])
class SettingCacheTest {

    @Test
    fun clearCacheEmptiesTheCacheAndTheRowShowsIt() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        AccountManagerInitTask(app).run()
        val cached = File(app.cacheDir, "cover.jpg").apply { writeBytes(ByteArray(4096)) }
        val settings = SettingViewModel()

        settings.refreshSettings()
        awaitCacheRow(settings, FileSizeFormatter.formatSize(4096))
        settings.clearCache()
        awaitCacheRow(settings, FileSizeFormatter.formatSize(0))

        assertFalse(cached.exists())
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 20 ms between tries, so it waits
     * about two seconds at most. single throws if the list has no CleanCache row or has more than
     * one. On a timeout, the final assertEquals reports the last value seen, which is null if
     * settingItems was never set.
     */
    private fun awaitCacheRow(settings: SettingViewModel, expected: String) {
        var shown: Any? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = settings.settingItems.value?.single { it.itemId == SettingItemID.CleanCache }?.getValue()
            if (shown == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, shown)
    }
}

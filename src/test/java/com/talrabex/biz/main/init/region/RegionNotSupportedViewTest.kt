/*
 * Checks that the region view a page gets from the region service turns the not-supported notice
 * on once an API answer comes back for an unsupported region. RegionPage inflates the region
 * layout and adds the service's delegate. The test installs RegionInterceptor in RetrofitClient,
 * adds the page, and checks that the notice starts gone. It then makes one settings call while the
 * server's region code is set. The @After hook takes the interceptor out again so later tests do
 * not see it.
 */
package com.talrabex.biz.main.init.region

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import com.talrabex.biz.main.R
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.main.init.config.SettingsConfigApi
import com.talrabex.biz.main.init.net.ApiHostProvider
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.tea.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionNotSupportedViewTest : AppTestBase() {
    /** A page that takes the region view as the explore, me and play tabs do. */
    class RegionPage : BaseDelegateFragment(Page("region_page")) {
        override fun getContentLayoutId() = R.layout.main_region_not_supported

        override fun setupDelegates() {
            // If the region service or its view is null, no delegate is added and the notice never
            // changes, so the last assertion would fail.
            RegionServiceLocator.getRegionService()?.createRegionView(this)?.let { addDelegate(it) }
        }
    }

    @After
    fun removeRegionInterceptor() = removeRegionInterceptorFromApiClient()

    @Test
    fun theNoticeShowsOnceTheServerAnswersWithTheUnsupportedRegionStatus() {
        val url = "https://${server.host()}"
        RetrofitClient.init(ApiHostProvider(url, url), listOf(RegionInterceptor), null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RegionPage()
        // commitNow adds the page synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val notice = page.requireView().findViewById<View>(R.id.region_not_supported_view_stub)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, notice.visibility)

        server.state["region_iso_code"] = "US"
        try {
            // The call's own result or error is ignored; only the region state the interceptor
            // records matters, and the finally clears the region code even if the call throws.
            runCatching { RetrofitClient.createService("$url/", SettingsConfigApi::class.java).loadConfig().blockingFirst() }
        } finally {
            server.state.remove("region_iso_code")
        }
        // The new region state reaches the notice through work on the main looper, so the looper
        // is idled before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, notice.visibility)
    }
}

/*
 * Checks that HybridActivity, given the Lynx uri built from a page name, shows a LynxView whose
 * template url ends with that page's template path. Hosts point at the test server before the
 * activity is built, the main looper is idled so the view has been set up, and finds searches the
 * container's tree for a view that matches.
 */
package com.talrabex.biz.hybrid

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import appserver.AppTestBase
import com.lynx.tasm.LynxView
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.common.arch.util.HostConfig
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LynxPageTest : AppTestBase() {
    @Test
    fun aLynxPageOpensInTheLynxView() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        HostConfig.setWebHost(server.host(), server.host()).setLynxHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        // a Lynx page, as the hybrid activity gets its url
        val activity = Robolectric.buildActivity(HybridActivity::class.java,
            Intent(app, HybridActivity::class.java).putExtra("url", "my_vip".toLynxUri())).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // isShown needs the view and every ancestor visible and attached to a window, so a
        // LynxView present but hidden in the tree would not match.
        assertTrue(activity.findViewById<View>(R.id.hybrid_container_view).finds {
            it is LynxView && it.isShown && it.templateUrl!!.endsWith("/luna-lynx/my_vip/template.js")
        })
    }

    /**
     * Tests the receiver first, then recurses into each child of a ViewGroup and stops at the
     * first match; a leaf that does not match gives false.
     */
    private fun View.finds(match: (View) -> Boolean): Boolean =
        match(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).finds(match) })
}

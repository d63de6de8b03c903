/*
 * Hosts a BaseDelegateFragment in a FragmentActivity and checks that the components and
 * FragmentDelegates added in setupDelegates get their lifecycle calls in order. It also checks
 * that restoreState passes new arguments to the delegates and that the page logs a page_status
 * event naming its Page. Last, canPop must pop the child back stack before reporting that nothing
 * is left. LibraryPage and its HeaderDelegate record each call they receive, and SubPage is a
 * plain page pushed as a child. The JSON converter and AppLogHelper are set up before the page is
 * added.
 */
package com.talrabex.common.arch.page

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.talrabex.common.arch.navigation.SubPageNavDelegate
import com.talrabex.common.arch.navigation.SubPageNavigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.internal.TeaScheduler
import com.talrabex.common.tea.json.JsonConverter
import com.talrabex.common.tea.json.JsonUtils
import com.talrabex.common.tea.logger.AppLogHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class BaseFragmentTest {
    /**
     * Returns a bare FrameLayout with id SUB_PAGES instead of inflating the layout id, so the
     * page's root is the container for its child pages.
     */
    class LibraryPage : BaseDelegateFragment(Page("library_test")) {
        val resumed = ArrayList<String>()
        val header = HeaderDelegate(this)
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
        override fun inflateLayout(layoutInflater: LayoutInflater, layoutId: Int, viewGroup: ViewGroup?): View =
            FrameLayout(layoutInflater.context).apply { id = SUB_PAGES }
        /**
         * The lifecycle delegate is a SubPageNavDelegate bound to the SUB_PAGES container, which
         * holds the child pages that canPop works on.
         */
        override fun createLifecycleDelegate(): SubPageNavigator = SubPageNavDelegate(this, SUB_PAGES)
        /**
         * The anonymous component records only onResume, and header records its own callbacks.
         */
        override fun setupDelegates() {
            addDelegate(object : FragmentComponent {
                override fun onResume() { resumed.add("component") }
            })
            addDelegate(header)
        }
    }

    class HeaderModel : BaseViewModel()

    /**
     * Appends one tag per callback so the test can check their order. initViews also records
     * whether viewModel was already built when views were set up.
     */
    class HeaderDelegate(host: BaseFragment) : FragmentDelegate<HeaderModel>(HeaderModel::class.java, host) {
        val calls = ArrayList<String>()
        override fun initViews(parentView: View) { calls.add("initViews:" + (viewModel != null)) }
        override fun observeData() { calls.add("observeData") }
        override fun onEnter() { calls.add("onEnter") }
        override fun onPageShow() { calls.add("onPageShow") }
        /**
         * Records the tab argument, e.g. args:songs after the restoreState call below.
         */
        override fun onNewArguments(args: Bundle) { calls.add("args:" + args.getString("tab")) }
    }

    class SubPage : BaseFragment(Page("sub_test")) {
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    }

    companion object {
        /**
         * The id of the child page container, shared by inflateLayout and SubPageNavDelegate.
         */
        const val SUB_PAGES = 0x7f7f0001
    }

    @Test
    fun resumedPageReportsItsPageAndPopsItsSubPagesFirst() {
        // A Gson-backed converter is given to JsonUtils before AppLogHelper is initialised.
        JsonUtils.setJsonConverter(object : JsonConverter {
            override fun <T> fromJson(jsonString: String, classOfT: Class<T>): T? = Gson().fromJson(jsonString, classOfT)
            override fun toJson(src: Any): String = Gson().toJson(src)
        })
        AppLogHelper.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A fresh container with id android.R.id.content + 1 becomes the content view, and the
        // page is added to it by that id.
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
        val page = LibraryPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
        // Runs pending main-looper work so the page reaches the resumed state before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("component"), page.resumed)
        // initViews already sees a viewModel, and observeData, onEnter and onPageShow follow in
        // that order.
        assertEquals(listOf("initViews:true", "observeData", "onEnter", "onPageShow"), page.header.calls)
        page.restoreState(Bundle().apply { putString("tab", "songs") })
        assertEquals("args:songs", page.header.calls.last())
        // AppLog keeps the events of earlier tests too, so the page's own is read as the last page_status
        // once the tea_logger thread has written all that was logged before now
        val drained = CountDownLatch(1)
        // The posted runnable runs after everything already queued on the TeaScheduler handler, so
        // once the latch opens, earlier log writes have been handled.
        TeaScheduler.getHandler().post { drained.countDown() }
        assertTrue(drained.await(5, TimeUnit.SECONDS))
        // If no page_status was recorded, lastOrNull gives null and written!! fails the test with
        // a null-pointer error rather than an assertion message.
        val written = com.bytedance.applog.a_2.recorded().lastOrNull { it.startsWith("page_status ") }
        assertTrue(written, written!!.contains("library_test"))

        // commit is asynchronous, so the idle below runs it before canPop is checked.
        page.childFragmentManager.beginTransaction().add(SUB_PAGES, SubPage()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // The first canPop pops the child and returns true. After that the child manager holds no
        // fragments, so the second canPop returns false.
        assertTrue(page.canPop())
        assertTrue(page.childFragmentManager.fragments.isEmpty())
        assertFalse(page.canPop())
    }
}

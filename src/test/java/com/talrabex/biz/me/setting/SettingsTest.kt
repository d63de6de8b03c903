/*
 * Exercises the settings page, its privacy page and its system-permission page. Each fragment is
 * added to a plain FragmentActivity after the account and config init tasks have run with user 501
 * stored as signed in. Rows are found by their text in the RecyclerView. list() measures and lays
 * that view out at 1080×6000 px on every call, so its children are bound before they are read;
 * rowTexts and row build on list(). openSettings stores the list id in listId, so these helpers
 * only work after it has run in the same test. Navigation is observed by giving the activity a
 * Navigator that records ids or deep links.
 */
package com.talrabex.biz.me.setting

import android.Manifest
import android.net.Uri
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import androidx.navigation.xcommon.g
import com.talrabex.biz.me.setting.privacy.PrivacySettingFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import android.app.Application
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.talrabex.biz.me.setting.permission.SystemPermissionFragment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.UserStart
import appserver.idleUntil
import com.bytedance.keva.Keva
import com.talrabex.biz.me.R
import com.talrabex.biz.main.init.AppMetaInitTask
import com.talrabex.biz.main.init.config.ConfigInitTask
import com.talrabex.biz.me.account.init.AccountManagerInitTask
import com.talrabex.common.account.AccountManager
import com.talrabex.common.image.ImageCache
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.ui.alert.AlertDialogBase
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The settings page of the signed-in user (501) and its privacy and system-permission pages: their rows as the pages show them and what a tap on them does. */
// its own sandbox: logging out leaves the account manager signed out
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.setting"])
class SettingsTest : AppTestBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    fun aChosenOnlineQualityIsShownOnItsRow() {
        val page = openSettings()
        // The quality row opens a dialog, and its options are found by text. Only a view with id
        // tv_quality_title is kept, and single requires exactly one of them.
        row(page, "Streaming quality").performClick()
        val panel = ShadowDialog.getLatestDialog()
        val option = ArrayList<View>().also { panel.window!!.decorView.findViewsWithText(it, "Excellent", View.FIND_VIEWS_WITH_TEXT) }
            .single { it.id == R.id.tv_quality_title }
        // the sheet under the light option names is dark
        val sheet = generateSequence(option) { v -> v.parent as? View }.first { v -> v.background is GradientDrawable }
        // Color.luminance gives 0 for black and 1 for white, so a value below 0.2 means the sheet
        // is dark. The walk stops at the first ancestor with a GradientDrawable background, so a
        // nearer ancestor with such a background would be the one checked.
        assertTrue(Color.luminance((sheet.background as GradientDrawable).color!!.defaultColor) < 0.2f)
        // each row keeps its 60 dp, with its title and subtitle inside it, clear of the next row
        val row = generateSequence(option) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }
        // Heights only exist after layout, so the test waits until the tapped row has been
        // measured.
        idleUntil { row.height > 0 }
        val rows = (row.parent as ViewGroup).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        for (each in rows) {
            // Sixty dp in pixels depends on density. Under the xhdpi qualifier the density is 2,
            // so each row needs at least 120 px.
            assertTrue("a row of ${each.height} px", each.height >= 60 * each.resources.displayMetrics.density)
            ArrayList<View>().also { collect(each, it) }.filter { it.isShown }.forEach { text ->
                val top = IntArray(2).also { text.getLocationInWindow(it) }[1] - IntArray(2).also { each.getLocationInWindow(it) }[1]
                assertTrue("\"${(text as TextView).text}\" at $top..${top + text.height} in ${each.height} px", top > 0 && top + text.height < each.height)
            }
        }
        // Tapping the option should change the row's value later, so the chosen name is awaited
        // among the list's texts.
        row.performClick()
        idleUntil { rowTexts(page).contains("Excellent") }
        assertTrue(rowTexts(page).contains("Excellent"))
    }

    @Test
    fun deregisterShowsTheServersNotice() {
        val page = openSettings()
        row(page, "Delete account").performClick()
        // The dialog appears after the click returns, so it is awaited before its message view is
        // read.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Deregistering deletes your account, playlists and collections after 30 days.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvMessage).text.toString())
    }

    @Test
    fun appInfoShowsTheAppsVersion() {
        // AppMetaInitTask runs before the page opens so that the version row has the app's version
        // to show. Only the row's ending is matched, whatever text comes before " version 1.3.0".
        AppMetaInitTask(RuntimeEnvironment.getApplication()).run()
        val page = openSettings()
        idleUntil { rowTexts(page).any { it.endsWith(" version 1.3.0") } }
        assertTrue(rowTexts(page).any { it.endsWith(" version 1.3.0") })
    }

    @Test
    fun tappingTheVersionShowsTheUserId() {
        val page = openSettings()
        // The version view is looked up by id inside the list, which list() lays out again before
        // each lookup.
        idleUntil { list(page).findViewById<View>(R.id.me_tv_app_version) != null }
        // a person's tap comes later than the version line's 500 ms debounce after the start
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS)
        list(page).findViewById<View>(R.id.me_tv_app_version).performClick()
        val uid = list(page).findViewById<TextView>(R.id.me_tv_uid)
        // the id that the account manager of this sandbox holds (its first test's: logging out in another test leaves it at 0)
        assertEquals("UID:${AccountManager.userId}" to View.VISIBLE, uid.text.toString() to uid.visibility)
    }

    @Test
    fun logoutSignsOutOnceConfirmed() {
        val page = openSettings()
        row(page, "Log out").performClick()
        // The cast fails unless the latest dialog is an AlertDialogBase, so the cast is part of
        // the check. The looper is then idled so the dialog's window is laid out before its
        // position is checked.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialogBase
        shadowOf(Looper.getMainLooper()).idle()
        // the confirm lies in the middle of the window, not in its top-left corner over the page's bar
        UserStart.assertCentred(confirm)
        confirm.findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive).performClick()
        // Signing out and the row turning into "Log in" are awaited one after the other, because
        // the row only changes once the account state has.
        idleUntil { !AccountManager.isLoggedIn() }
        assertFalse(AccountManager.isLoggedIn())
        idleUntil { rowTexts(page).contains("Log in") }
        assertTrue(rowTexts(page).contains("Log in"))
    }

    @Test
    fun privacyPageShowsTheServersPrivacyAndOpensTheBlockList() {
        val opened = ArrayList<Int>()
        val page = openSettings(PrivacySettingFragment())
        (page.context as FragmentActivity).setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { opened += id }
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        // Rows are checked as title and value pairs: dropWhile skips to the title, and the next
        // text must be its value. Only the first pair is waited for, and the second pair is read
        // right after it.
        idleUntil { rowTexts(page).dropWhile { it != "Following and fans lists" }.getOrNull(1) == "Public" }
        assertEquals(listOf("Following and fans lists", "Public"), rowTexts(page).dropWhile { it != "Following and fans lists" }.take(2))
        assertEquals(listOf("Collected playlists and albums", "Public"), rowTexts(page).dropWhile { it != "Collected playlists and albums" }.take(2))

        row(page, "Blocklist").performClick()
        assertEquals(listOf(R.id.me_action_to_block_list), opened)
    }

    @Test
    fun helpAndLegalRowsOpenTheirWebPagesInTheHybridPage() {
        val links = ArrayList<String?>()
        // The web, Lynx and API hosts all point at the test server so that the links built from
        // them can be compared against server.host().
        com.talrabex.common.arch.util.HostConfig.setWebHost(server.host(), server.host()).setLynxHost(server.host(), server.host()).setApiHost(server.host(), server.host())
        val page = openSettings()
        (page.context as FragmentActivity).setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {}
            // Each deep link is recorded as its host and path, followed by its url query
            // parameter. Both rows go through the same hybrid route and differ only in the
            // embedded address.
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) { links += "${uri.host}${uri.path} ${uri.getQueryParameter("url")}" }
        })
        row(page, "Help").performClick()
        row(page, "Privacy policy").performClick()
        assertEquals(listOf("talrabex.com/hybrid https://${server.host()}/guide", "talrabex.com/hybrid https://${server.host()}/privacy"), links)
    }

    @Test
    fun systemPermissionRowsShowTheGrantsAndOpenTheAppsSettingsExplainingARevokeFirst() {
        val app = RuntimeEnvironment.getApplication()
        // Only the camera is granted, so the storage row should read Off and the camera row On.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val page = openSettings(SystemPermissionFragment(), R.id.me_rv_permission_settings)
        assertEquals(listOf("Storage", "Off"), rowTexts(page).dropWhile { it != "Storage" }.take(2))
        assertEquals(listOf("Camera", "On"), rowTexts(page).dropWhile { it != "Camera" }.take(2))

        row(page, "Storage").performClick()
        // A row whose permission is off opens the app's details settings straight away.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        row(page, "Camera").performClick()
        // A row whose permission is granted starts nothing at first. It shows a dialog telling the
        // user how to revoke it, and only the dialog's positive button opens the settings.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals("Turn the camera permission off in the system settings", ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvMessage).text.toString())
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    /** The page as the me tab's settings button opens it, after the app's account and config init tasks. */
    private fun openSettings(page: Fragment = SettingFragment(), list: Int = R.id.me_rv_settings): View {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        // The stored uid is written before AccountManagerInitTask runs so that the account starts
        // as user 501. ConfigInitTask runs after that.
        Keva.getRepo("account_share_preference", 0).storeString("user_account_login_uid", "501")
        AccountManagerInitTask(app).run()
        ConfigInitTask(app).run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so requireView below has a view to return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        listId = list
        return page.requireView()
    }

    /**
     * Holds the id of the RecyclerView that the current test reads. It is 0 until openSettings
     * sets it, and findViewById with 0 finds nothing.
     */
    private var listId = 0

    private fun list(page: View) = page.findViewById<RecyclerView>(listId).apply {
        // Measuring and laying out on every call makes the RecyclerView bind rows for a 1080×6000
        // px area even when the host has not laid it out. Rows that would fall below 6000 px are
        // not bound and cannot be found.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /**
     * Collects the texts of every TextView in the bound rows, depth first and in child order. Rows
     * outside the laid-out area contribute nothing.
     */
    private fun rowTexts(page: View): List<String> = ArrayList<View>().also { views ->
        list(page).let { rv -> (0 until rv.childCount).forEach { collect(rv.getChildAt(it), views) } }
    }.map { (it as TextView).text.toString() }

    /**
     * Depth-first walk that adds each TextView before visiting its children. A view that is both a
     * TextView and a ViewGroup is added and also descended into.
     */
    private fun collect(view: View, into: MutableList<View>) {
        if (view is TextView) into += view
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }

    /**
     * Waits until the title is among the list's texts, then returns the first bound row that holds
     * a TextView whose text equals the title exactly. findViewsWithText matches a case-insensitive
     * substring, so the equality check narrows the match. first throws if no row qualifies.
     */
    private fun row(page: View, title: String): View {
        idleUntil { rowTexts(page).contains(title) }
        val rv = list(page)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { child ->
            ArrayList<View>().also { child.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.any { (it as TextView).text == title }
        }
    }
}

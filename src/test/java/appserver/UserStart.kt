package appserver

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.account.sdk.login.LoginResources
import com.bytedance.account.sdk.login.ui.LoginActivity
import com.bytedance.account.sdk.login.ui.login.view.PasswordLoginFragment
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.playing.player.PlayerService
import com.talrabex.biz.privacy.R
import com.talrabex.biz.update.UpdateServices
import com.talrabex.biz.update.verify.VerifyGuideFragment
import com.talrabex.common.arch.navigation.BaseNavigationDelegate
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.ui.alert.AlertDialogBase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit
import com.talrabex.biz.main.R as MainR

/**
 * The app started as a user starts it, for test classes with
 * `@Config(shadows = [StartedApplication::class])`: MainApplication has run its own init.
 */
object UserStart {
    /** The current page of the main activity's navigation, once its graph has loaded. */
    fun page(activity: MainActivity): Fragment? =
        navController(activity)?.takeIf { it.getCurrentBackStackRecord() != null }?.getCurrentFragment()

    private fun navController(activity: MainActivity) = (activity.getNavigator() as? BaseNavigationDelegate)?.navController

    /** Starts MainActivity as Android does (its window gets the focus) and runs until its first page is resumed. */
    fun start(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true).get()
        idleUntil { page(activity)?.isResumed == true }
        return activity
    }

    /**
     * A first start: PlayerService is bindable as the manifest makes it, Agree on the consent dialog,
     * then the beta gate, which stays in force: once it shows, the test stores status 1 through the
     * gate's own storage and the app is started again (with [intent]); runs until the first page past
     * the gates (the taste builder on a first start, else the play tab) is resumed.
     */
    fun pastTheGates(intent: Intent? = null): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(Intent()))
        val first = start()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { consent ->
            assertCentred(consent as AlertDialogBase)
            consent.findViewById<TextView>(R.id.btn_positive).also { assertShows(it) }.performClick()
        }
        idleUntil { page(first) is VerifyGuideFragment }
        check(page(first) is VerifyGuideFragment) { "the beta gate did not show: ${page(first)}" }
        UpdateServices.getUpdateService()?.setOuterTestStatus(1)
        first.finish()
        return start(intent)
    }

    /** Past the taste builder of a first start by its skip, as a user who picks nothing; runs until the play tab's page is resumed. */
    fun pastTheTasteBuilder(activity: MainActivity): Fragment? {
        page(activity)?.view?.findViewById<View>(MainR.id.tb_tv_skip)?.performClick()
        idleUntil { page(activity)?.let { it.isResumed && navController(activity)?.getCurrentBackStackRecord()?.stackId == MainR.id.navigation_tab_play } == true }
        return page(activity)
    }

    /** Taps the bottom bar's tab [tabId] (an id `navigation_tab_*`) and runs until the tab's page is resumed. */
    fun tab(activity: MainActivity, tabId: Int): Fragment? {
        activity.findViewById<View>(tabId).performClick()
        idleUntil { page(activity)?.let { it.isResumed && navController(activity)?.getCurrentBackStackRecord()?.stackId == tabId } == true }
        return page(activity)
    }

    /**
     * Signs in as user 502 (13800000502 / slow-river) as a user does: a tap on the me tab opens the
     * login pages (the app's login interceptor), where the password page takes the number and password.
     */
    fun signIn(activity: MainActivity) {
        val app = RuntimeEnvironment.getApplication()
        activity.findViewById<View>(MainR.id.navigation_tab_me).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var password: PasswordLoginFragment? = null
        idleUntil {
            password = login.supportFragmentManager.findFragmentById(LoginResources.IdRes.login_page_container) as? PasswordLoginFragment
            password?.isResumed == true
        }
        val view = password!!.requireView()
        view.findViewById<EditText>(LoginResources.IdRes.et_account).setText("13800000502")
        view.findViewById<EditText>(LoginResources.IdRes.et_password).setText("slow-river")
        view.findViewById<CheckBox?>(LoginResources.IdRes.cb_protocol)?.isChecked = true
        // the page drops a tap within half a second of the last
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.findViewById<View>(LoginResources.IdRes.btn_password_login).performClick()
        idleUntil { AccountManager.isLoggedIn() && login.isFinishing }
        check(AccountManager.getUserId() == "502") { "not signed in" }
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * [view] shows as a user sees it: whole on screen (no parent cuts it off), its text within its
     * padding, broken only between words, and readable on the nearest background (contrast at
     * least 3 : 1).
     */
    fun assertShows(view: TextView) {
        val seen = Rect()
        check(view.isShown && view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height) { "\"${view.text}\" is cut off: $seen of ${view.width}x${view.height}" }
        val layout = view.layout
        check(view.text.isNotEmpty() && layout.height <= view.height - view.compoundPaddingTop - view.compoundPaddingBottom) { "\"${view.text}\" has no room in ${view.height} px" }
        check((0 until layout.lineCount - 1).all { view.text[layout.getLineEnd(it) - 1].let { c -> c.isWhitespace() || c == '-' } }) { "\"${view.text}\" breaks mid-word" }
        val under = generateSequence(view as View) { it.parent as? View }.firstNotNullOf { (it.background as? ColorDrawable)?.color }
        check(contrast(view.currentTextColor, under) >= 3) { "\"${view.text}\" ${Integer.toHexString(view.currentTextColor)} on ${Integer.toHexString(under)}" }
    }

    /** The dialog's card lies in the middle of its window (AlertDialogBase's frame fills the window), as on a phone. */
    fun assertCentred(dialog: AlertDialogBase) {
        val frame = dialog.getRootView() as ViewGroup
        val card = frame.getChildAt(frame.childCount - 1)
        check(Math.abs(card.left + card.right - frame.width) <= 1 && Math.abs(card.top + card.bottom - frame.height) <= 1) { "the dialog's card lies at ${card.left},${card.top} in ${frame.width}x${frame.height}" }
    }
}

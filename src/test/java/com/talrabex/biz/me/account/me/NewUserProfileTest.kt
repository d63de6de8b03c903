/*
 * Drives the new-user profile screen of AccountLoginActivity, which open() builds fresh in each
 * test after signedInAs501 has run. One test types a nickname, checks and uses the clear control,
 * and saves. It then waits for the activity to finish and for the account manager's UserAccount to
 * carry the new nickname. The other test picks a picture through the avatar's dialog and feeds the
 * picker intent back as an OK result, which must enable saving. Both the save and the account
 * update finish after the click returns, so they are awaited with idleUntil.
 */
package com.talrabex.biz.me.account.me

import com.talrabex.biz.me.signedInAs501
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.gallery.main.GalleryActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.TextView
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.me.R
import com.talrabex.biz.me.account.AccountLoginActivity
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.UserAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The new-user profile page that a new user's sign-in opens (AccountLoginActivity). */
// its own sandbox: the server keeps the new nickname of user 501
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.account.me"])
class NewUserProfileTest : AppTestBase() {

    @Test
    fun savedNicknameBecomesTheAccountsNicknameAndThePageCloses() {
        val page = open()
        val save = page.findViewById<TextView>(R.id.me_tv_profile_save)
        // Save starts disabled on a freshly built page.
        assertEquals(false, save.isEnabled)

        // the clear button shows its ✕ and empties the name
        val clear = page.findViewById<TextView>(R.id.me_ifv_clear_nickname)
        page.findViewById<EditText>(R.id.me_et_user_nickname).setText("ada")
        // The clear control must show its glyph, have a laid-out width and be at least partly on
        // screen. getGlobalVisibleRect returns false for a view that is hidden or clipped away
        // entirely.
        assertTrue(clear.text.toString() == "✕" && clear.width > 0 && clear.getGlobalVisibleRect(Rect()))
        clear.performClick()
        assertEquals("", page.findViewById<EditText>(R.id.me_et_user_nickname).text.toString())
        page.findViewById<EditText>(R.id.me_et_user_nickname).setText("ada lovelace")
        save.performClick()

        // The page finishing and the nickname reaching the account manager are awaited separately,
        // because neither has to happen within the click itself.
        idleUntil { page.isFinishing }
        assertTrue(page.isFinishing)
        idleUntil { ((AccountManager.getAccount() as? UserAccount)?.user?.nickname) == "ada lovelace" }
        assertEquals("ada lovelace", (AccountManager.getAccount() as? UserAccount)?.user?.nickname)
    }

    @Test
    fun aPictureChosenInTheGalleryBecomesTheAvatarAndEnablesSaving() {
        val page = open()
        val save = page.findViewById<TextView>(R.id.me_tv_profile_save)
        page.findViewById<View>(R.id.me_av_user_avatar).performClick()
        // The gallery option is found by its text in the latest dialog's decor view. The text view
        // itself may have no listener, so the code walks up its parents to the first one that has
        // a click listener and taps that.
        ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "Choose from the gallery", View.FIND_VIEWS_WITH_TEXT) }
            .single().let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        val picker = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(GalleryActivity::class.java.name, picker.component!!.className)
        assertEquals(false, save.isEnabled)

        // The picker intent is parsed into a Gallery selection and a file picture is added to it.
        // Those extras are then returned as an OK result, which is what a user's pick delivers.
        Gallery.GalleryParser.parseIntent(picker).addItem(MediaItem().apply { uri = Uri.parse("file:///sdcard/me.jpg") })
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, Intent().putExtras(picker))
        assertTrue(save.isEnabled)
    }

    /**
     * Each call signs user 501 in again on the current application before the activity is built,
     * so the page opens with that account.
     */
    private fun open(): AccountLoginActivity {
        val app = RuntimeEnvironment.getApplication()
        signedInAs501(app)
        return Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
    }
}

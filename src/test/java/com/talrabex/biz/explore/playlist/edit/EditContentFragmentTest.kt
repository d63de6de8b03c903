/*
 * Checks the text-editing page that opens with a name to change. It adds EditContentFragment to a
 * bare activity, with the same arguments the page's navigation passes, and confirms that the Save
 * control and the input field are readable. It then saves twice. The first text must be refused
 * with the sensitive-word toast, and the second must come back in the page's result data with its
 * content type. The application context and the explore plugin factory are registered before the
 * fragment is committed and its view is created.
 */
package com.talrabex.biz.explore.playlist.edit

import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.assertReadable
import appserver.idleUntil
import com.talrabex.biz.explore.ExploreRepoFactory
import com.talrabex.biz.explore.R
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditContentFragmentTest : AppTestBase() {
    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * given text exactly. A ViewGroup's children are checked in index order, so the first match in
     * layout order wins. It returns null when nothing matches and when the view is neither a
     * TextView nor a ViewGroup.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNameWithABlockedWordIsRefusedAndAPassingOneIsHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opened with the arguments that EditContentFragment.navigateToEdit gives it.
        val page = EditContentFragment().apply { arguments = Bundle().apply { putString("content_type", "name"); putString("content", "Old name") } }
        // commitNow runs the transaction at once, so requireView() on the next lines already has
        // the inflated view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val input = page.requireView().findViewById<EditText>(R.id.explore_et_btn)
        // The !! makes the test fail right here when no view shows the save string.
        val save = page.requireView().withText(app.getString(R.string.explore_playlist_save))!!
        // the bar's "Save" reads on the page, as does the name in the field
        idleUntil { save.width > 0 }
        assertReadable(activity.window.decorView, save as TextView)
        assertReadable(activity.window.decorView, input)

        input.setText("a blocked name")
        save.performClick()
        val refused = app.getString(R.string.explore_playlist_content_include_sensitive_word)
        // The refusal is shown as a toast, so the test waits for the latest toast to carry the
        // refusal string.
        idleUntil { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())

        input.setText("Harbour lights")
        save.performClick()
        // After an accepted save, the result bundle is filled in, and the test waits until its
        // content entry exists.
        idleUntil { page.result.data?.getString("content") != null }
        assertEquals("Harbour lights", page.result.data?.getString("content"))
        // The content type given in the arguments ("name") is expected back unchanged beside the
        // new text.
        assertEquals("name", page.result.data?.getString("content_type"))
    }
}

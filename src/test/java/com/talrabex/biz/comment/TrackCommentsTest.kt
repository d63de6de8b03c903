/*
 * Drives a track's comment page end to end: each test posts comments through the comment
 * repository, opens the page through the comment service or a link parsed on the comment nav
 * graph, then taps views and waits with idleUntil until both the repository's list and the
 * laid-out rows agree. The signed-in user comes from a proxy swapped into AccountManager's static
 * delegate before each test and put back after it. open assigns the activity that the lazy
 * navigator then binds to, so the navigator is only read after an activity exists. shown lays the
 * list out before reading its TextViews depth-first, and row depends on that layout having run.
 */
package com.talrabex.biz.comment

import android.app.Application
import android.os.Bundle
import android.net.Uri
import androidx.navigation.UltraNavController
import android.view.View
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.talrabex.biz.report.info.ReportInfo
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.GraphNavigator
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.comment.common.net.CommentListHelper
import com.talrabex.biz.comment.legacy.CommentServerInfo
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.biz.comment.comment.CommentThreadFragment
import com.talrabex.biz.comment.comment.CommentListAdapter
import com.talrabex.biz.comment.common.info.CommentBannerInfo
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import io.reactivex.disposables.Disposables
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Proxy
import java.time.Duration

/** A track's comment page as the comment service opens it, against the server stand-in, for the signed-in user 501. */
@RunWith(RobolectricTestRunner::class)
// its own sandbox: a dialog another test leaves queued in the overlap manager would hold back this page's dialogs
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.comment"])
class TrackCommentsTest : AppTestBase() {
    /**
     * Reads a static private field (get and set take null as the receiver), so the swap affects
     * every caller of AccountManager in this sandbox until signOut puts the saved value back.
     */
    private val delegate = AccountManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }
    private var before: Any? = null
    private lateinit var comments: CommentRepository

    @Before
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        // The comment plugin factory must be registered before getPlugin, otherwise the repository
        // lookup has nothing to build and the !! fails.
        UserPluginStore.addPluginFactory(CommentServiceLocator.getCommentService()!!.getPlugin())
        comments = UserPluginStore.getPlugin(CommentRepository::class.java)!!
        // Keeps whatever delegate was there so signOut can restore it and later tests see the
        // original account state.
        before = delegate.get(null)
        val me = UserAccount(User().apply { id = "501"; nickname = "ada" })
        // The proxy answers only these four AccountService methods: scheduleAction runs its third
        // argument at once and returns an empty Disposable, so actions gated on login run
        // immediately; the user id is always 501 and the state is always LOG_IN; every other call
        // returns null.
        delegate.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountService::class.java)) { _, method, args ->
            when (method.name) {
                "scheduleAction" -> (args[2] as () -> Unit)().let { Disposables.empty() }
                "getUserId" -> "501"
                "getAccount" -> me
                "getAccountState" -> AccountState.LOG_IN
                else -> null
            }
        })
    }

    @After
    fun signOut() = delegate.set(null, before)

    /** Posts a comment (or a reply to [to]) on the server, as another page of the app would. */
    private fun post(trackId: String, text: String, to: CommentServerInfo? = null): String {
        // A top-level comment passes null as the reply target; a reply converts the server's
        // CommentServerInfo into the bean's own form.
        val bean = ReplyBeanFactory.createReplyBean("s", trackId, "track", text, to?.let { CommentListHelper.convertServerInfo(it) })
        // The author matches the signed-in user 501, so the page treats these comments as the
        // user's own.
        val author = User().apply { id = "501"; nickname = "ada" }
        // blockingFirst waits for the repository's first answer and returns the new comment's id,
        // which tests use to find or delete it later.
        return comments.createComment(trackId, "track", ReplyBeanFactory.createCommentViewInfo("l", bean, true, author)).blockingFirst().createdComment
    }

    /**
     * Takes the last emission of the list call with an empty cursor, i.e. the repository's final
     * view of the track's top-level comments, each with its replies and like counts.
     */
    private fun server(trackId: String) = comments.getCommentList(trackId, "").blockingLast().comments

    /**
     * Assigned by open or directly by a test before the navigator is first read.
     */
    private lateinit var activity: FragmentActivity

    /** The app's navigation as far as the comment pages need it: a destination of the comment nav graph opens over the others. */
    private val navigator by lazy { GraphNavigator(activity, R.navigation.comment) }

    /**
     * The page under test is the most recently added fragment; requireView throws if that fragment
     * has no view yet.
     */
    private fun top() = activity.supportFragmentManager.fragments.last().requireView()

    /** Opens the page the comment service navigates to for the track. */
    private fun open(trackId: String): View {
        // setup runs the activity through create, start and resume, so fragments can be added
        // straight away.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The navigator must be attached before openComment, which navigates through it.
        activity.setNavigator(navigator)
        CommentServiceLocator.getCommentService()!!.openComment(navigator, Bundle().apply { putString("track_id", trackId) })
        return top()
    }

    /** The texts of the list's rows (top-level comments and the replies under them), as laid out. */
    private fun shown(page: View, id: Int = R.id.tvContent): List<String> {
        // Rows exist as children only after measure and layout, so this lays the list out on each
        // call instead of relying on a frame.
        val list = page.findViewById<RecyclerView>(R.id.commentFragmentRv)
        // Width is fixed at 1000 px; a spec of 0 is UNSPECIFIED mode with size 0, so the height is
        // left open.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        // Only rows that fit in the 5000 px tall area are bound and become children, so a longer
        // list would be cut short here.
        list.layout(0, 0, 1000, 5000)
        // Walks depth-first in child order, so texts come out in on-screen order, top-level
        // comment before its replies, e.g. "Lovely bass line" then "Agreed".
        fun texts(view: View): List<String> = when {
            view.id == id -> listOf((view as TextView).text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(list)
    }

    /**
     * Searches only the rows currently laid out, so a call to shown (directly or in idleUntil)
     * must come first; first throws if no row has this text.
     */
    private fun row(page: View, text: String): View {
        val list = page.findViewById<RecyclerView>(R.id.commentFragmentRv)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvContent).text.toString() == text }
    }

    @Test
    fun thePageListsTheTracksCommentsWithTheirReplies() {
        // The returned id picks this comment out of the server list so the reply below is attached
        // to it.
        val first = post("c-list", "Lovely bass line")
        post("c-list", "Agreed", server("c-list").first { it.id == first })
        post("c-list", "Second one")

        val page = open("c-list")
        // Waits until all three comments (two top-level and one reply) are laid out before
        // comparing the order.
        idleUntil { shown(page).size == 3 }

        // Newest top-level comment comes first, and each reply sits right under its parent.
        assertEquals(listOf("Second one", "Lovely bass line", "Agreed"), shown(page))
        assertEquals("ada", shown(page, R.id.tvName).first())
    }

    @Test
    fun aMessagesLinkOpensTheCommentsWithTheCommentItIsAboutOnTop() {
        // Three comments are posted so the liked one is neither newest nor oldest and its place in
        // the list is visible.
        post("c-msg", "Older one")
        val liked = post("c-msg", "Liked by ben")
        post("c-msg", "Newest")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setNavigator(navigator)
        // the link as a hybrid page (the message center) hands it to the app's router: matched on the comment graph
        val link = Uri.parse("luna://talrabex.com/comment?track_id=c-msg&from_page=message&comment_id=$liked")
        val match = UltraNavController(activity).navInflater.a(R.navigation.comment).a(link)!!
        // Navigates straight to the matched destination with the arguments taken from the link.
        navigator.navigate(match.first!!.g(), match.second)
        val page = top()
        // Four rows for three comments: the linked comment is expected once on top and once in its
        // own place.
        idleUntil { shown(page).size == 4 }

        assertEquals(listOf("Liked by ben", "Newest", "Liked by ben", "Older one"), shown(page))
        // A page opened this way is expected to include the swipe shadow view.
        assertTrue(page.findViewById<View>(R.id.swipeShadow) != null)
    }

    @Test
    fun aBannerRowOverTheCommentsShowsItsCover() {
        post("c-banner", "First one")
        val page = open("c-banner")
        idleUntil { shown(page).size == 1 }
        // The adapter is reached directly so a banner row can be added without any server support
        // for banners.
        val adapter = page.findViewById<RecyclerView>(R.id.commentFragmentRv).adapter as CommentListAdapter
        // The banner row is put ahead of the current rows; the empty Runnable is the callback run
        // once the new list is applied.
        adapter.submitList(listOf(CommentViewInfo().apply { type = 24; bannerInfo = CommentBannerInfo() }) + adapter.getCurrentList(), Runnable {})
        // Lays the list out first, because the banner's cover view only exists once its row is
        // bound.
        val cover = { shown(page); page.findViewById<View>(R.id.bannerCover) }
        idleUntil { cover() != null }
        // A non-zero height shows the cover was measured and laid out, not just inflated.
        assertTrue(cover()!!.height > 0)
    }

    /** Posts three replies to the track's one comment, then opens its thread from the list's "more replies" row. */
    private fun openThreadOfThree(id: String): View {
        // Each reply targets the track's single top-level comment, so single throws if the test
        // posted more or none.
        for (text in listOf("r1", "r2", "r3")) post(id, text, server(id).single())
        val page = open(id)
        // The list shows the comment with only its first two replies; the third stays behind the
        // "more replies" row.
        idleUntil { shown(page) == listOf("Thread start", "r1", "r2") }
        // the row takes no tap within half a second of the last (the clock starts near 0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Taps the "more replies" container, which opens the thread page.
        page.findViewById<View>(R.id.commentListHideTabContainer).performClick()
        // Waits until the top fragment is the thread page and it shows the comment plus all three
        // replies.
        idleUntil { activity.supportFragmentManager.fragments.last() is CommentThreadFragment && shown(top()).size == 4 }
        return top()
    }

    @Test
    fun moreRepliesOpenTheThreadWhereAReplyIsSent() {
        // Kept to check that sending in the thread adds a reply and not a new top-level comment.
        val first = post("c-thread", "Thread start")
        val thread = openThreadOfThree("c-thread")
        assertEquals(listOf("Thread start", "r1", "r2", "r3"), shown(thread))

        // The typed text goes into the bottom input that the send button reads.
        thread.findViewById<TextView>(R.id.commentBottomTv).text = "r4"
        thread.findViewById<View>(R.id.commentSendBtn).performClick()
        // Waits for both the server's reply count (three posted plus this one) and the thread's
        // five rows.
        idleUntil { server("c-thread").single().countReply == 4 && shown(thread).size == 5 }
        assertEquals(first, server("c-thread").single().id)
        // The new reply is shown right after the comment it answers, ahead of the older replies.
        assertEquals(listOf("Thread start", "r4", "r1", "r2", "r3"), shown(thread))
    }

    @Test
    fun aReplyTheServerRefusesTakesBackTheThreadsCount() {
        post("c-refused", "Thread start")
        val thread = openThreadOfThree("c-refused")
        // Saved so the title can be checked to return to this value once the refused reply is
        // undone.
        val title = thread.findViewById<TextView>(R.id.commentTitleTv).text.toString()

        // Deleting the parent on the server makes the next reply to it fail.
        comments.deleteComment(server("c-refused").single().id, "").blockingFirst()
        thread.findViewById<TextView>(R.id.commentBottomTv).text = "r4"
        thread.findViewById<View>(R.id.commentSendBtn).performClick()
        // Waits until the thread is back to four rows and its title matches the saved one, so any
        // reply shown before the refusal is gone.
        idleUntil { shown(thread).size == 4 && thread.findViewById<TextView>(R.id.commentTitleTv).text.toString() == title }
        assertEquals(listOf("Thread start", "r1", "r2", "r3"), shown(thread))
        assertEquals(title, thread.findViewById<TextView>(R.id.commentTitleTv).text.toString())
    }

    @Test
    fun theSendButtonPostsTheTypedCommentAndSendsNoBlankText() {
        val page = open("c-send")
        // The placeholder shown means the page has loaded its bottom input bar.
        idleUntil { page.findViewById<View>(R.id.commentPlaceHolderLl).isShown }
        val input = page.findViewById<TextView>(R.id.commentBottomTv)
        // A text of spaces only is sent first; the server list later holding just "Great tune"
        // shows it was not posted.
        input.text = "   "
        page.findViewById<View>(R.id.commentSendBtn).performClick()
        input.text = "Great tune"
        page.findViewById<View>(R.id.commentSendBtn).performClick()
        idleUntil { server("c-send").isNotEmpty() && shown(page) == listOf("Great tune") }

        assertEquals(listOf("Great tune"), server("c-send").map { it.content })
        assertEquals(listOf("Great tune"), shown(page))
    }

    @Test
    fun tappingACommentOpensTheInputDialogThatRepliesToIt() {
        post("c-reply", "Reply to me")
        val page = open("c-reply")
        idleUntil { shown(page).isNotEmpty() }

        // Tapping a comment row opens the input dialog aimed at that comment.
        row(page, "Reply to me").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // the dialog has a background of its own, under its Send
        lightOn(dialog.findViewById(R.id.commentSendBtn), dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // The hint names the author being answered, taken from the nickname set in post.
        assertEquals("@ada", dialog.findViewById<TextView>(R.id.commentDialogEditView).hint.toString())
        dialog.findViewById<TextView>(R.id.commentDialogEditView).text = "Thanks"
        dialog.findViewById<View>(R.id.commentSendBtn).performClick()
        // Waits until the reply is stored under the comment and shown as a second row.
        idleUntil { server("c-reply").single().replyComments.isNotEmpty() && shown(page).size == 2 }

        assertEquals(listOf("Thanks"), server("c-reply").single().replyComments.map { it.content })
        assertEquals(listOf("Reply to me", "Thanks"), shown(page))
    }

    @Test
    fun tappingLikeLikesAndTappingAgainUnlikes() {
        post("c-like", "Catchy")
        val page = open("c-like")
        idleUntil { shown(page).isNotEmpty() }

        // like waits out the tap guard before each tap, so the second tap below is not swallowed.
        like(row(page, "Catchy"))
        // The like view is a TextView, so shown can read its label through the id argument.
        idleUntil { server("c-like").single().userDigged && shown(page, R.id.ivLike) == listOf("Liked") }
        // One like from this user gives a count of 1; unliking brings it back to 0.
        assertEquals(1, server("c-like").single().countDigged)
        assertEquals(listOf("Liked"), shown(page, R.id.ivLike))

        like(row(page, "Catchy"))
        idleUntil { !server("c-like").single().userDigged && shown(page, R.id.ivLike) == listOf("Like") }
        assertEquals(0, server("c-like").single().countDigged)
    }

    @Test
    fun aLikeTheServerRefusesIsTakenBack() {
        val id = post("c-gone", "Soon gone")
        val page = open("c-gone")
        idleUntil { shown(page).isNotEmpty() }
        // The comment is removed on the server after the page has shown it, so the row is still
        // there to tap.
        comments.deleteComment(id, "").blockingFirst()

        like(row(page, "Soon gone"))
        // The refused like is reported by a toast with the server's message.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("no such comment", ShadowToast.getTextOfLatestToast())

        // The like label reverts to "Like" after the refusal.
        assertEquals(listOf("Like"), shown(page, R.id.ivLike))
    }

    @Test
    fun onesOwnCommentsMenuDeletesItAndAnotherUsersCopiesAndReportsIt() {
        post("c-delete", "Keep me")
        // While "me" is 502 the next post is stored under user 502; put returns the earlier value
        // so it can be restored.
        val before = server.state.put("me", "502")
        post("c-delete", "Ben's take")
        // Puts the key back as it was, removing it if it was absent, so later posts are again by
        // 501.
        if (before == null) server.state.remove("me") else server.state["me"] = before
        post("c-delete", "Delete me")
        val page = open("c-delete")
        idleUntil { shown(page).size == 3 }
        val app = RuntimeEnvironment.getApplication()

        // A long press on another user's comment opens its menu as a popup window.
        row(page, "Ben's take").performLongClick()
        val othersMenu = shadowOf(app).latestPopupWindow
        lightOn(othersMenu.contentView.findViewById(R.id.floatingMenuItemTv), othersMenu.contentView.findViewById(R.id.floatingMenuItemContainer))
        // Gathers every menu label so the presence of report and absence of delete can be checked.
        val others = menu(othersMenu.contentView)
        assertTrue(app.getString(R.string.comment_popup_report) in others)
        assertFalse(app.getString(R.string.comment_popup_delete) in others)
        // Copy is expected to put the comment's text on the system clipboard.
        click(othersMenu.contentView, app.getString(R.string.comment_popup_copy))
        assertEquals("Ben's take", app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // The menu is opened again before choosing report.
        row(page, "Ben's take").performLongClick()
        click(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.comment_popup_report))
        // The report dialog is the only child fragment of the comment page.
        val report = activity.supportFragmentManager.fragments.last().childFragmentManager.fragments.single()
        assertEquals("ReportCommentDialogFragment", report.javaClass.simpleName)
        // The report names the comment's owner, 502, not the signed-in user.
        assertEquals("502", (report.requireArguments().get("report_info") as ReportInfo).ownerId)
        (report as DialogFragment).dismiss()

        row(page, "Delete me").performLongClick()
        click(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.comment_popup_delete))
        // Delete asks for confirmation in a dialog, whose delete button is tapped here.
        click(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.comment_button_text_delete))
        // Waits until the server and the page both have only the two remaining comments.
        idleUntil { server("c-delete").size == 2 && shown(page).size == 2 }

        assertEquals(listOf("Ben's take", "Keep me"), server("c-delete").map { it.content })
        assertEquals(listOf("Ben's take", "Keep me"), shown(page))
    }

    @Test
    fun theTracksArtistAddsASongIntroFromTheInputAndEditsItFromItsMenu() {
        // user 501 is the artist of track 305 as the server knows them
        server.state["artist_of_501"] = "103"
        // The finally removes the artist key even on failure, so no other test sees 501 as an
        // artist.
        try {
            val page = open("305")
            idleUntil { page.findViewById<View>(R.id.commentPlaceHolderLl).isShown }
            val app = RuntimeEnvironment.getApplication()
            // pasting into the bottom input opens the full input, which offers the song intro
            page.findViewById<android.widget.EditText>(R.id.commentBottomTv).onTextContextMenuItem(android.R.id.paste)
            val input = ShadowDialog.getLatestDialog()
            // the row that offers it holds its check box and its word
            assertEquals(input.findViewById<View>(R.id.commentAddIntroduction), input.findViewById<View>(R.id.commentSongIntroCheckBox).parent)
            assertTrue(input.findViewById<TextView>(R.id.commentSongIntroDesc).text.isNotEmpty())
            // Tapping the row checks the song intro option, so the text is sent as an intro.
            input.findViewById<View>(R.id.commentAddIntroduction).performClick()
            input.findViewById<TextView>(R.id.commentDialogEditView).text = "Written on the road"
            input.findViewById<View>(R.id.commentSendBtn).performClick()
            // The intro is stored among the song intros, not the comments, while the page still
            // shows it as a row.
            idleUntil { intros("305") == listOf("Written on the road") && shown(page) == listOf("Written on the road") }
            assertEquals(listOf("Written on the road"), intros("305"))
            // No comment was created for the intro.
            assertTrue(server("305").isEmpty())

            // Advances the main looper past the half-second tap guard before the long press.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            row(page, "Written on the road").performLongClick()
            // Edit reopens the input dialog filled with the intro's current text.
            click(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.comment_popup_edit))
            val edit = ShadowDialog.getLatestDialog()
            assertEquals("Written on the road", edit.findViewById<TextView>(R.id.commentDialogEditView).text.toString())
            edit.findViewById<TextView>(R.id.commentDialogEditView).text = "Written on the coast road"
            edit.findViewById<View>(R.id.commentSendBtn).performClick()
            // The edit replaces the intro rather than adding a second one.
            idleUntil { intros("305") == listOf("Written on the coast road") && shown(page) == listOf("Written on the coast road") }
            assertEquals(listOf("Written on the coast road"), shown(page))
        } finally {
            server.state.remove("artist_of_501")
        }
    }

    /**
     * Reads the song intros from the same last emission of the list call that server reads
     * comments from.
     */
    private fun intros(trackId: String) = comments.getCommentList(trackId, "").blockingLast().songIntros.map { it.content }

    /**
     * Collects the texts of every TextView under the view depth-first, in child order.
     */
    private fun menu(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { menu(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text shows light on the view's own dark background. */
    private fun lightOn(text: TextView, under: View) =
        assertTrue(Color.luminance(text.currentTextColor) > 0.7f && Color.luminance((under.background as ColorDrawable).color) < 0.2f)

    /** Taps the row's like area once the like button's half-second guard against repeated taps has passed. */
    private fun like(row: View) {
        // Moves the main looper clock forward 600 ms, past the 500 ms guard.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        row.findViewById<View>(R.id.llLikeClickArea).performClick()
    }

    private fun click(root: View, text: String) {
        // Finds the first TextView, depth-first, whose text matches exactly.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(root)
        // The label itself may have no click listener, so the nearest ancestor that has one is
        // tapped.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // Fails with a null pointer error if no matching text or clickable ancestor exists.
        view!!.performClick()
        // Runs the work the click posted to the main looper before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

}

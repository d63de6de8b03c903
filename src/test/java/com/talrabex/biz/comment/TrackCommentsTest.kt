package com.talrabex.biz.comment

import android.app.Application
import appserver.AppTestBase
import com.aldenor.android.datamanager.DataManager
import com.talrabex.biz.comment.comment.factory.CommentViewModelFactory
import com.talrabex.biz.comment.common.net.ReplyBeanFactory
import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** A track's comments as the comment pages post and load them through CommentRepository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackCommentsTest : AppTestBase() {

    @Test
    fun postedCommentAndItsReplyAreListedWithTheTracksComments() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("501")
        UserPluginStore.addPluginFactory(CommentViewModelFactory())
        val comments = UserPluginStore.getPlugin(CommentRepository::class.java)!!
        val author = User().apply { id = "501"; nickname = "ada" }

        val bean = ReplyBeanFactory.createReplyBean("session", "303", "track", "Lovely bass line", null)
        val posted = ReplyBeanFactory.createCommentViewInfo("local", bean, true, author)
        posted.id = comments.createComment("303", "track", posted).blockingFirst().createdComment
        val replyBean = ReplyBeanFactory.createReplyBean("session", "303", "track", "Agreed", posted)
        comments.createComment("303", "track", ReplyBeanFactory.createCommentViewInfo("local2", replyBean, true, author)).blockingFirst()

        val page = comments.getCommentList("303", "").timeout(5, TimeUnit.SECONDS).blockingLast()
        assertEquals(listOf("Lovely bass line"), page.comments.map { it.content })
        assertEquals(1, page.comments.single().countReply)
        assertEquals(listOf("Agreed"), page.comments.single().replyComments.map { it.content })
        assertEquals("ada", page.comments.single().user.nickname)
    }
}

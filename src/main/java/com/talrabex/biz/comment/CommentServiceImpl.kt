/*
 * Provides the comment feature's navigation entry points and its view model factory. openComment
 * navigates along the comment action and passes the caller's bundle through unchanged.
 * getActionIds lists that same action id, while getActionId returns the comment navigation graph
 * resource. Three of the methods first consult PatchProxy with the shared changeRedirect and their
 * own index. When the proxy reports isSupported, openComment returns early and the other two
 * return the proxy result instead.
 */
package com.talrabex.biz.comment

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.comment.factory.CommentViewModelFactory
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.user_plugin.RepoFactory

class CommentServiceImpl : ICommentService {
    override fun openComment(navigator: Navigator, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(navigator, bundle),
                this, changeRedirect, false, 1).isSupported) {
            return
        }

        navigator.navigate(R.id.comment_action_to_comment, bundle)
    }

    override fun getActionId(): Int {
        return R.navigation.comment
    }

    override fun getPlugin(): RepoFactory {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(),
                this,
                changeRedirect, false, 2)
        if (proxy.isSupported) return proxy.result as RepoFactory

        // A new factory is created on every call.
        return CommentViewModelFactory()
    }

    override fun getActionIds(): List<Int> {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(),
                this,
                changeRedirect, false, 3)
        if (proxy.isSupported) return proxy.result as List<Int>

        return listOf(R.id.comment_action_to_comment)
    }

    companion object {
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}

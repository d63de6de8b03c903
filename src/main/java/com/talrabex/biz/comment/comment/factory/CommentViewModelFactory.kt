/*
 * Maps a requested plugin class to a new instance: asking for CommentRepository returns a fresh
 * repository on every call, and any other class returns null.
 */
package com.talrabex.biz.comment.comment.factory

import com.talrabex.biz.comment.common.repository.CommentRepository
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.arch.user_plugin.UserPlugin

class CommentViewModelFactory: RepoFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        return when (repoClass) {
            CommentRepository::class.java -> CommentRepository()
            else -> null
        } as T?
    }

}

/*
 * Lets several sources supply plugins by class; CompositeRepoFactory chains them.
 */
package com.talrabex.common.arch.user_plugin

/**
 * 按类型创建插件，无法创建时返回null
 */
public interface RepoFactory {
    fun <T : UserPlugin> createRepo(repoClass: Class<T>): T?
}

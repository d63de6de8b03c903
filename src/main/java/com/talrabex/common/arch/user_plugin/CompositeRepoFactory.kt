/*
 * Chains registered RepoFactory instances. Each factory is added once, and createRepo asks them in
 * insertion order, returning the first non-null repo, or null when none can build it.
 */
package com.talrabex.common.arch.user_plugin

class CompositeRepoFactory : RepoFactory {
    private val factories = ArrayList<RepoFactory>()

    fun addFactory(factory: RepoFactory) {
        if (!factories.contains(factory)) {
            factories.add(factory)
        }
    }

    override fun <T : UserPlugin> createRepo(repoClass: Class<T>): T? {
        factories.forEach {
            val repo = it.createRepo(repoClass)
            if (repo != null) {
                return repo
            }
        }
        return null
    }
}

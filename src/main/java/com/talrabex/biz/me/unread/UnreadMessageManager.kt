package com.talrabex.biz.me.unread

/**
 * The UnreadMessagePage that RepositoryFactory makes for each signed-in user.
 */
class UnreadMessageManager : UnreadMessagePage {
    override fun dispose() {
    }
}

package com.talrabex.biz.me.unread

import android.content.Context
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.init.BaseInitTask

/**
 * Sets up the signed-in user's UnreadMessagePage at start (the last of the me part's init tasks).
 */
class UnreadMessageInitTask(context: Context) : BaseInitTask(context, "UnreadMessageInitTask", false) {
    override fun start() {
        UserPluginStore.getPlugin(UnreadMessagePage::class.java)
    }
}

package com.talrabex.biz.me.unread

import com.talrabex.common.arch.user_plugin.UserPlugin

/**
 * The signed-in user's message-center state, one per user (UserPlugin). The tree holds no message
 * center and no unread-count endpoint, so it carries nothing yet.
 */
interface UnreadMessagePage : UserPlugin

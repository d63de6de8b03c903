/*
 * Declares a Boolean config, read through the companion, that defaults to true with eventBus
 * false.
 */
package com.talrabex.biz.comment.comment.options

import com.talrabex.common.config.BaseConfig

class CommentOptions {

    companion object CommentUiOptionV2 : BaseConfig<Boolean>(
        rKey = "ui_opt_v2_opt_comment_ui",
        defaultValue = true,
        eventBus = false
    )
}

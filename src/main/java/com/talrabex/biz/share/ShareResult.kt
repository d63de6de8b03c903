/*
 * Models the outcome of a share as either one success object or a failure. Each failure has a
 * code, a user-facing message and a short tracking tag. Failure messages are string resources read
 * from the application context.
 */
package com.talrabex.biz.share

import com.talrabex.biz.share.resources.R
import com.talrabex.common.util.ContextUtil

/**
 * Callers read only message, teaMessage and isSuccess; code and throwable stay private.
 */
sealed class ShareResult(
    private val code: Int,
    val message: String,
    val teaMessage: String,
    private val throwable: Throwable? = null
) {
    /**
     * True only for the Success object; every Failure, including Error instances, gives false.
     */
    val isSuccess: Boolean
        get() {
            return this is Success
        }

    object Success : ShareResult(
        0,
        "Success",
        "",
        null
    )

    sealed class Failure(
        code: Int,
        message: String,
        teaMessage: String,
        throwable: Throwable? = null
    ) : ShareResult(code, message, teaMessage, throwable) {

        /**
         * Because this is an object, its message is read once, when the object is first accessed,
         * and then kept.
         */
        object NoNetwork : Failure(
            1,
            ContextUtil.context.getString(R.string.tips_failed),
            "no_network",
            null
        )

        object NoCopyright : Failure(
            2,
            ContextUtil.context.getString(R.string.tips_failed_copyright_missing),
            "no_copyright",
            null
        )

        object PlatformNotInstalled : Failure(
            3,
            ContextUtil.context.getString(R.string.tips_failed_platform_not_installed),
            "no_install",
            null
        )

        /**
         * Shares the no_install tag with PlatformNotInstalled and MusicNoDailyCopyright, so that
         * tag alone cannot tell these three apart.
         */
        object DouyinVersionNotSupported : Failure(
            4,
            ContextUtil.context.getString(R.string.tips_failed_douyin_version_not_support),
            "no_install",
            null
        )

        object MusicNoDailyCopyright : Failure(
            5,
            ContextUtil.context.getString(R.string.tips_failed_music_no_daily_copyright),
            "no_install",
            null
        )

        /**
         * A class rather than an object, so each instance holds its own throwable and reads its
         * message again; its tag is empty.
         */
        class Error(throwable: Throwable?) : Failure(
            6,
            ContextUtil.context.getString(R.string.tips_failed), "", throwable
        )
    }
}

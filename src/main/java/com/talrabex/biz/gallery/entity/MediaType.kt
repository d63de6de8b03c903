/*
 * Names kinds of gallery media, each mapped to an int that value exposes as a decimal string. The
 * NO_GIF kinds reuse their base kind's number. So PICTURE and PICTURE_NO_GIF both give "1", and
 * ALL and ALL_NO_GIF both give "0".
 */
package com.talrabex.biz.gallery.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class MediaType(private val intValue: Int) {
    /**
     * PICTURE_NO_GIF can read PICTURE.intValue because constants are built in declaration order.
     */
    PICTURE(1), VIDEO(3), ALL(0), PICTURE_NO_GIF(PICTURE.intValue),
    ALL_NO_GIF(ALL.intValue);

    val value: String
        get() {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                3822
            )
            if (result.isSupported) {
                return result.result as String
            }
            return this.intValue.toString()
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Names how an action sheet was closed. Gson writes each constant as the lowercase string in its
 * @SerializedName, and ActionSheetCloseEvent defaults to CLICK.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CloseMethod {
    /**
     * 点击“稍后再说”
     */
    @SerializedName("later")
    LATER,

    /**
     * 点击“添加”
     */
    @SerializedName("add")
    ADD,

    /**
     * 点击触发跳转
     */
    @SerializedName("click")
    CLICK,

    /**
     * 点击其他区域关闭弹层
     */
    @SerializedName("other")
    OTHER,

    /**
     * 点击取消按钮
     */
    @SerializedName("cancel")
    CANCEL,
    @SerializedName("change")
    CHANGE,
    @SerializedName("edit")
    EDIT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

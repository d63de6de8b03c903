/*
 * Names where a search text change came from, each with a lowercase string value;
 * SearchBinder.onTextChange receives it but never branches on it.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class SearchTextChangeType(val value:String){
    //在搜索历史
    HISTORY("history"),
    //在搜索联想
    SUG("sug"),
    //在输入框
    CLEAR_ICON("clear_icon"),
    //在键盘
    KEYBOARD("keyboard");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

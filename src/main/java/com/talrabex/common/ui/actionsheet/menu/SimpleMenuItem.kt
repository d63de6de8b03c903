package com.talrabex.common.ui.actionsheet.menu

/**
 * 展示字符串类型菜单的数据
 */
data class SimpleMenuItem(
        val iconResId: Int?,
        val title: String,     //菜单条目的文本内容
        val isSelected: Boolean,
        val extra: Any?     //预留给上层使用的额外信息
) : MenuItem

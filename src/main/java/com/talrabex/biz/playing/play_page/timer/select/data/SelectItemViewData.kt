/*
 * Holds what one select row displays. Builder carries only changed fields, with null meaning
 * unchanged, as payloadFrom fills it.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

internal class SelectItemViewData(
    val text: String,
    val backgroundRes: Int?,
    val textColor: Int,
    val width: Int,
    val height: Int
) {
    class Builder(
        val newText: String?,
        val newBgRes: Int?,
        val newTextColor: Int?,
        val newWidth: Int?,
        val newHeight: Int?
    )
}

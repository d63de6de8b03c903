/*
 * Kinds of select-list row, whose ordinals feed BaseSelectItem; only SLEEP_TIME exists.
 */
package com.talrabex.biz.playing.play_page.timer.select.data

internal enum class SelectItemType {
    SLEEP_TIME,
}

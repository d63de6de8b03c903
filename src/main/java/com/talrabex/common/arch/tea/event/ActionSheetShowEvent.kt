/*
 * Action-sheet show event whose sheet name is taken from the Name enum at construction.
 */
package com.talrabex.common.arch.tea.event

import com.talrabex.common.tea.event.BaseEvent

class ActionSheetShowEvent(name: Name) :
    BaseEvent("action_sheet_show") {

    var actionSheetName: String = name.value

    var groupId: String? = null

    enum class Name(val value: String) {
        QUEUE("queue"),
        PLAYER_MORE("player_more")
    }
}

/*
 * Carries one suggestion word's position, raw query and text. Init then copies in the given parent
 * context through update when it is not null.
 */
package com.talrabex.biz.search.sug.event

import com.talrabex.common.tea.EventContext

class SugEventContext(
    eventContext: EventContext?, wordsPosition: Int, rawQuery: String, wordsContent: String
) : EventContext() {
    var wordsPosition: Int = wordsPosition
    var rawQuery: String = rawQuery
        set(value) {
            field = value
        }
    var wordsContent: String = wordsContent
        set(value) {
            field = value
        }

    init {
        eventContext?.let {
            update(it)
        }
    }
}

/*
 * Maps page indexes 0, 1 and 2 to PREV, CURRENT and NEXT.
 */
package com.talrabex.biz.playing.play_page.view

import com.bytedance.services.apm.api.ApmReporter

fun toPlayablePosition(positionIndex: Int): PlayablePosition? {
    return when (positionIndex) {
        0 -> PlayablePosition.PREV
        1 -> PlayablePosition.CURRENT
        2 -> PlayablePosition.NEXT
        else -> {
            ApmReporter.report("illegal position: $positionIndex")
            null
        }
    }
}

package com.talrabex.common.ui.overlap

/**
 * An overlap that OverlapManager displays by calling show once it is picked from the pending list.
 */
interface ShowableOverlapView: OverlapView {

    fun show()
}

/*
 * Action sheet dialog that reports it can show only after setSelectable(true) has been called. The
 * flag starts false, and no layout resource id is supplied.
 */
package com.talrabex.biz.explore.playlist.choose

import android.content.Context
import com.talrabex.common.ui.actionsheet.BaseActionSheetDialog

class PlaylistChooseDialog(context: Context) : BaseActionSheetDialog(context) {

    private var selectable: Boolean = false

    fun setSelectable(selectable: Boolean){
        this.selectable = selectable
    }

    override fun canShow(): Boolean {
        return selectable
    }

    override fun getLayoutResId(): Int? {
        return null
    }
}

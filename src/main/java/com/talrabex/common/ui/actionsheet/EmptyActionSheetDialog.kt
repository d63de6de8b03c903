package com.talrabex.common.ui.actionsheet

import android.content.Context

class EmptyActionSheetDialog(context:Context):ActionSheetDialog2(context) {
    /**
     * A null id makes onCreate set no content view.
     */
    override fun getLayoutResId(): Int? {
        return null
    }

}

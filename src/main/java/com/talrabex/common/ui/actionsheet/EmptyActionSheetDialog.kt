/*
 * Action sheet with no layout: getLayoutResId returns null, so no content view is set.
 */
package com.talrabex.common.ui.actionsheet

import android.content.Context

class EmptyActionSheetDialog(context:Context):BaseActionSheetDialog(context) {
    override fun getLayoutResId(): Int? {
        return null
    }

}

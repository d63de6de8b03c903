/*
 * Declares a two-method listener for confirming or cancelling an action sheet.
 */
package com.talrabex.common.ui.actionsheet

internal interface ActionSheetCallback {
    fun onConfirm()
    fun onCancel()
}

/*
 * Negative-button listener for dialogs built by HostStyleUiDepend: it dismisses the dialog first,
 * then passes the same dialog and button index to the caller's negativeClickListener, if one is
 * set.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.content.DialogInterface
import com.bytedance.sdk.xbridge.runtime.depend.DialogBuilder
import com.talrabex.common.ui.alert.CommonDialog

class NegativeClickListener(
    private val builder: CommonDialog.Builder,
    private val dialogBuilder: DialogBuilder
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        dialogBuilder.negativeClickListener?.onClick(di, i)
    }

}

/*
 * Positive-button counterpart of NegativeClickListener. Here the dialog argument may be null; in
 * that case nothing is dismissed and null is passed to the caller's positiveClickListener.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import android.content.DialogInterface
import com.bytedance.sdk.xbridge.runtime.depend.DialogBuilder
import com.talrabex.common.ui.alert.CommonDialog

class PositiveClickListener(
    private val builder: CommonDialog.Builder,
    private val dialogBuilder: DialogBuilder
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
        dialogBuilder.positiveClickListener?.onClick(di, i)
    }

}

/*
 * Wraps a BaseDialogFragment as a ShowableOverlapView so the overlap queue can hold it. show()
 * runs the stored lambda, while the type, conflict strategy, priority and listener registration
 * all forward to the wrapped dialog.
 */
package com.talrabex.common.arch.page.fragment.dialog

import com.talrabex.common.ui.overlap.ConflictStrategy
import com.talrabex.common.ui.overlap.OverlapListener
import com.talrabex.common.ui.overlap.OverlapViewType
import com.talrabex.common.ui.overlap.ShowableOverlapView

/**
 * 把 BaseDialogFragment 包装成可入队的 ShowableOverlapView，show 时执行实际的显示逻辑
 */
class OverlapShowTask(
        private val mDialogFragment: BaseDialogFragment,
        private val mShowImpl: () -> Unit
) : ShowableOverlapView {

    override fun show() {
        mShowImpl.invoke()
    }

    override fun getOverlapViewType(): OverlapViewType
            = mDialogFragment.getOverlapViewType()

    override fun getConflictStrategy(): ConflictStrategy
            = mDialogFragment.getConflictStrategy()

    override fun getPriority(): Int
            = mDialogFragment.getPriority()

    override fun addListener(listener: OverlapListener) {
        // This goes to the dialog's OverlapListener overload, so the dialog itself reports its
        // dismissal from onDismiss.
        mDialogFragment.addListener(listener)
    }
}

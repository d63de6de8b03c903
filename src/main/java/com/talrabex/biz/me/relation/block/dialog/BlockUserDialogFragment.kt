package com.talrabex.biz.me.relation.block.dialog

import android.os.Bundle
import com.talrabex.biz.me.R
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.overlap.OverlapViewType

/**
 * The sheet of a user's home page "more" button, which BlockUserDialog fills: block or unblock the
 * user, or report them.
 */
class BlockUserDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.me_dialog_block_user

    override fun getOverlapViewType(): OverlapViewType = OverlapViewType("block_user_dialog")

    override fun onPreCreate() {
        super.onPreCreate()
        addListener(BlockUserDialog(arguments, this))
    }

    companion object {
        fun show(hostFragment: BaseFragment, params: MoreActionParams, context: EventContext?) {
            val bundle = Bundle()
            // BlockUserDialog reads the params back under this key.
            bundle.putParcelable("key_params", params)
            bundle.putEventContext(context)
            BlockUserDialogFragment().apply { arguments = bundle }
                .show(hostFragment.childFragmentManager, "BlockUserDialogFragment")
        }
    }
}

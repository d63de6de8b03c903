/*
 * Shows a two-action sheet for one user: block or unblock, and report. onViewBound reads
 * MoreActionParams from the arguments under "key_params" and then sets up both action views from
 * it. onViewReady copies the event context from the same arguments into the presenter, which uses
 * it for logging and the scene name. Blocking first asks for confirmation, unblocking calls the
 * presenter straight away, and reporting hands the request to AccountManager.scheduleAction after
 * closing the sheet.
 */
package com.talrabex.biz.me.relation.block.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talrabex.biz.me.R
import com.talrabex.biz.report.ReportServiceLocator
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.tea.getEventContext
import com.talrabex.common.ui.alert.CommonDialog

class BlockUserDialog(private val arguments: Bundle?, dialogFragment: BaseDialogFragment) : DialogPage<BlockUserPresenter>(BlockUserPresenter::class.java,dialogFragment) {


    private var blackActionView : MoreActionItemView? = null
    private var reportActionView : MoreActionItemView? = null

    private var params:MoreActionParams? = null;

    override fun onViewBound(parentView: View) {
        super.onViewBound(parentView)
        // Must run before both init calls, since they read params; with no bundle or key, the user
        // counts as not blocked and the user id is null.
        params = arguments?.getParcelable("key_params")
        initBlackAction(parentView)
        initReportAction(parentView)
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.eventContext = arguments?.getEventContext()
    }
    private fun initBlackAction(view:View){
        blackActionView = view.findViewById(R.id.black_action_btn)
        // Read once at binding, so the icon, the label and the click branch all follow this same
        // value.
        val isBlack = params?.isBlocked?:false
        blackActionView?.let {
            it.setLogo(if(isBlack) R.string.iconfont_unblock else R.string.iconfont_block)
            it.setActionContent(if (isBlack) R.string.me_account_remove_black_action else R.string.me_account_add_black_account_action)
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val id = params?.userId
                    if(isBlack){
                        // A null id reaches the presenter, which then does nothing.
                        viewModel?.unblockUser(id)
                    }else{
                        showBlockConfirm(id)
                    }
                    // The sheet closes in both branches right after the call; the confirmation is
                    // built from the host activity, not from this fragment.
                    dialogFragment.dismissAllowingStateLoss()

                }
            })
        }
    }

    private fun initReportAction(view:View){
        reportActionView = view.findViewById(R.id.report_action_btn)
        reportActionView?.let {
            it.setLogo(R.string.iconfont_action_report)
            it.setActionContent(R.string.user_menu_report_user)
            it.setOnClickListener(ReportClickListener(this))
        }
    }

    private fun showBlockConfirm(id:String?){
        // With no attached activity, no confirmation is shown and the block never happens.
        dialogFragment.activity?.let {
            CommonDialog.Builder(it)
                    .setTitle2(R.string.me_account_add_black_alert_title)
                    .setMessage(R.string.me_account_add_black_alert_content)
                    .setNegativeButton(R.string.search_dialog_cancel,DismissClickListener)
                    .setPositiveButton(R.string.search_dialog_confirm,object : DialogInterface.OnClickListener{
                        // Only the positive button blocks; cancel goes through
                        // DismissClickListener and just closes.
                        override fun onClick(di: DialogInterface, i: Int) {
                            //屏蔽用户打点（confirm）
                            viewModel?.blockUser(id)
                            di.dismiss()
                        }
                    }).build().show()
        }
    }

    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }


    /**
     * Keeps the page to reach its dialog fragment and params when clicked.
     */
    class ReportClickListener(private val dialog: BlockUserDialog) :View.OnClickListener{
        override fun onClick(v: View?) {
            dialog.dialogFragment.dismiss()
            // The report runs inside the block given to scheduleAction, so params are read when
            // that block runs.
            AccountManager.scheduleAction(
                    "user","report_user"
            ){
                 // Without a user id or report service nothing is sent; the id fills both of the
                 // first two ReportInfo fields, with type "user".
                 dialog.params?.userId?.let {
                     ReportServiceLocator.getService()?.report(
                             dialog.dialogFragment.parentFragmentManager,
                             ReportInfo(it, it, null, "user")
                     )
                 }
            }

        }

    }

    companion object
}

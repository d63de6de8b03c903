/*
 * Action that opens the report dialog for the comment at a given list position. It hands a
 * callback to AccountManager.scheduleAction, keyed by the fragment's page name and
 * "report_comment". That callback builds the report info from the list item and shows it in the
 * fragment's child fragment manager.
 */
package com.talrabex.biz.comment.comment

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.comment.common.info.CommentViewInfo
import com.talrabex.biz.report.ReportServiceLocator
import com.talrabex.common.account.AccountManager

class ReportCommentAction(
    private val fragment: BaseCommentFragment,
    private val dataList: List<Any>,
    private val position: Int
) : Function0<Unit> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 48).isSupported) return
        AccountManager.scheduleAction(fragment.page.name, "report_comment"){
            if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 47).isSupported) return@scheduleAction
            // If getService returns null, no dialog is shown.
            ReportServiceLocator.getService()?.showReportDialog(
                fragment.childFragmentManager,
                BaseCommentFragment.createReportInfo(fragment,
                    dataList[position] as CommentViewInfo
                )
            )
        }


    }

}

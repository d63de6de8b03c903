/*
 * Adds a remove-all control to a host fragment's view and asks the user to confirm before search
 * history is cleared. onViewCreated looks up the icon and sets its click handler, and a click
 * opens a dialog. Confirm calls the view model's removeAllHistory and then closes the dialog,
 * while cancel only closes it.
 */
package com.talrabex.biz.search.history.remove_all

import android.content.DialogInterface
import android.view.View
import com.talrabex.biz.search.SearchResources
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.ui.iconfont.IconFontView

class RemoveAllFragmentDelegate(hostFragment: BaseFragment) :
    FragmentDelegate<RemoveAllViewModel>(RemoveAllViewModel::class.java, hostFragment) {

    private var removeAllIcon: IconFontView? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // bind remove all button
        bindRemoveAllButton(view)
    }

    private fun bindRemoveAllButton(view: View) {
        removeAllIcon = view.findViewById(SearchResources.SearchIds.search_ifv_remove_all)
        removeAllIcon?.setOnClickListener {
            showConfirmDialog()
        }
    }

    private fun showConfirmDialog() {
        // No dialog is shown while the host fragment has no activity.
        mHostFragment.activity?.let {
            CommonDialog.Builder(it)
                .setTitle(SearchResources.StringIds.search_dialog_remove_all_history)
                .setNegativeButton(SearchResources.StringIds.search_dialog_cancel, DismissDialogListener)
                .setPositiveButton(
                    SearchResources.StringIds.search_dialog_confirm,
                    DialogInterface.OnClickListener { dialog, _ ->
                        viewModel?.removeAllHistory()
                        // The dialog closes even when no view model is available and nothing was
                        // cleared.
                        dialog.dismiss()
                    }
                )
                .build()
                .show()
        }
    }

    /**
     * Shared listener that holds no state and only closes the dialog; it serves as the cancel
     * action.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}

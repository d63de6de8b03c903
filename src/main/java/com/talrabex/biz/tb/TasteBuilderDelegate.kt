/*
 * Abstract base for delegates bound to TasteBuilderViewModel, with a helper that stamps a list of
 * data contexts with the host fragment's event context and then fills their rank values.
 */
package com.talrabex.biz.tb

import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.arch.tea.fillRank
import com.talrabex.common.arch.tea.withPageContext

abstract class TasteBuilderDelegate(
    hostFragment: BaseFragment
) : FragmentDelegate<TasteBuilderViewModel>(
    TasteBuilderViewModel::class.java,
    hostFragment
) {
    fun reportDataContexts(dataContexts: List<DataContext>) {
        dataContexts.withPageContext(getHostFragment().eventContext)
        dataContexts.fillRank()
    }

}

/*
 * Builds the block-list page once its view exists. It sets up the navigation bar, then a
 * BlockListViewModel scoped to this fragment, then a RecyclerView whose adapter receives each
 * non-null list from the model's itemsLiveData. Row toggles go straight to the model, and row taps
 * do nothing. The model is attached with the fragment's event context last, after the observer is
 * registered.
 */
package com.talrabex.biz.me.relation.block.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationListViewData
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.ui.bar.NavigationBar

/**
 * The block list of the privacy settings: the blocked users, each of whom can be unblocked (and
 * blocked again) in place.
 */
class UserBlockListFragment : BaseFragment(Page("block_list")) {
    private var viewModel: BlockListViewModel? = null

    override fun getContentLayoutId(): Int = R.layout.me_fragment_block_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<NavigationBar>(R.id.me_nb_block_list).apply {
            setTitle(R.string.me_privacy_setting_blocklist)
            setNavigationIcon(R.string.iconfont_nav_arrow_left)
            setNavigationOnClickListener { exit() }
        }
        val model = ViewModelProvider(this).get(BlockListViewModel::class.java)
        viewModel = model
        val adapter = BlockListAdapter(object : BlockListAdapter.ActionListener {
            override fun toggleBlock(data: BlockListItemData) {
                // Nothing changes in the adapter here. The rows change only when itemsLiveData
                // delivers a new list to the observer below.
                model.toggleBlock(data)
            }

            override fun onItemClick(viewData: RelationListViewData) = Unit
        })
        view.findViewById<RecyclerView>(R.id.me_rv_block_list).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        model.itemsLiveData.observeNotNull(this) { adapter.submitList(it) }
        // With no event context the method returns here, and attach is never called.
        model.attach(eventContext ?: return)
    }

    companion object {
        /**
         * Opens this page through the me_action_to_block_list action of the caller's navigator.
         */
        fun navigate(navigator: Navigator) {
            navigator.navigate(R.id.me_action_to_block_list)
        }
    }
}

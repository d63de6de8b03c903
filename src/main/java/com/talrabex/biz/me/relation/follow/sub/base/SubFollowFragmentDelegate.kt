/*
 * Drives a fans/following sub-list page for one user on behalf of a host fragment. onCreate hands
 * userId and the event context to the presenter, and onViewCreated builds the state view, the list
 * and the refresh layout. onViewReady then subscribes to the presenter's live data for items, load
 * state, the more-data flag and unfollow confirmation. Follow-button clicks pass through the
 * account service before reaching the presenter, and row clicks open the user's home page. Error
 * retries and load-more both call onUserIdChanged with the same userId.
 */
package com.talrabex.biz.me.relation.follow.sub.base

import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationListViewData
import com.talrabex.biz.me.relation.follow.sub.base.SubFollowPageListAdapter.SubFollowListListener
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.isErrorState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.event.EnterMethod
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.dip2px
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 子关注列表的Delegate
 * 征对粉丝/关注列表做了单独UI/交互实现
 */
class SubFollowFragmentDelegate<T : BaseFollowPresenter>(
    viewModelClass: Class<T>,
    hostFragment: BaseFragment,
    val userId: String
) : FragmentDelegate<T>(viewModelClass, hostFragment) {
    companion object {
        private val itemSpacing = dip2px(20) // item左右及上方距离

    }

    /**
     * These view references stay null until onViewCreated sets them, and every use goes through ?.
     * so updates arriving earlier are dropped.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: SubFollowPageListAdapter? = null
    private var listListener: SubFollowListListener = FollowActionListener()
    private val itemDecoration = FollowItemDecoration()
    /**
     * Reads AccountManager through the AccountService interface on each access; the cast throws if
     * AccountManager does not implement it.
     */
    private val accountService: AccountService
        get() = AccountManager as AccountService

    /**
     * The adapter must exist before onViewReady starts observing, otherwise the first item list is
     * skipped by adapter?.
     */
    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupStateView()
        setupRecyclerView(parentView)
        setupRefreshLayout(parentView)
    }

    override fun onCreate() {
        super.onCreate()
        // The presenter receives this page's userId here, and all later reloads reuse that same
        // userId.
        viewModel?.initialize(userId, mHostFragment.eventContext)
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.let { presenter ->
            observeNotNull(presenter.followItemsLiveData, mHostFragment) {
                //data分发
                adapter?.submitList(it)
            }
            observeNotNull(presenter.loadStateLiveData, mHostFragment) {
                //加载状态分发
                setFragmentLoadState(mHostFragment, it)
            }

            observeNotNull(presenter.hasMoreLiveData, mHostFragment) {
                //下拉刷新状态分发
                refreshLayout?.h()
                refreshLayout?.a(it)
            }
            // Each emitted view data opens a new confirmation dialog, and the unfollow request is
            // sent only from its positive button.
            observeNotNull(presenter.followListViewDataLiveData, mHostFragment) {
                //弹出确认框
                showConfirmDialog(it)
            }
        }
    }


    private fun setupStateView() {
        getFragmentStateView(mHostFragment)?.let { stateView ->
            stateView.stateViewFactory = MeTabStateView()
            stateView.onStateViewClickListener = object : OnStateViewClickListener {
                override fun onStateViewClick(state: LoadState) {
                    // Only taps on an error state retry; taps on any other state are ignored.
                    if (state.isErrorState) {
                        viewModel?.onUserIdChanged(userId)
                    }
                }
            }
        }
    }


    private fun setupRecyclerView(view: View) {
        val followListRlv = view.findViewById<RecyclerView>(R.id.me_sub_follow_list_rlv)
        followListRlv.layoutManager = LinearLayoutManager(view.context)
        adapter = SubFollowPageListAdapter(listListener)
        followListRlv.adapter = adapter
        followListRlv.addItemDecoration(itemDecoration)
    }


    private fun setupRefreshLayout(view: View) {
        refreshLayout = view.findViewById(R.id.me_relation_ref)
        refreshLayout?.a(object : com.scwang.smartrefresh.layout.c.b {
            // Loading more reuses onUserIdChanged with the unchanged userId, the same call the
            // error retry makes.
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                viewModel?.onUserIdChanged(userId)
            }

        })
    }

    //展示二次确认弹框
    private fun showConfirmDialog(viewData: FollowListViewData) {
        // Without an attached activity no dialog is shown and the request is dropped.
        mHostFragment.activity?.let {
            CommonDialog.Builder(it)
                .setTitle2(R.string.me_follow_confirm_requesting_title)
                .setMessage(R.string.me_follow_confirm_requesting_tips)
                .setNegativeButton(R.string.me_follow_confirm_requesting_cancel, DismissClickListener)
                .setPositiveButton(R.string.me_follow_confirm_requesting_sure, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // A positive answer sends the unfollow request and then closes the dialog;
                        // the negative button only closes it.
                        viewModel?.handleUnfollowRequest(viewData)
                        dialog?.dismiss()
                    }
                })
                .setCancelable(true)
                .build()
                .show()
        }
    }


    /**
     * Bridges list clicks to the presenter and the navigator; it is an inner class so it can reach
     * viewModel and mHostFragment.
     */
    inner class FollowActionListener : SubFollowListListener {
        override fun onFollowClick(userInfo: FollowListViewData) {
            // The follow toggle is handed over as a block, and a missing scene name is passed as
            // an empty string.
            accountService.scheduleAction(
                mHostFragment.eventContext?.sceneName?.sceneName ?: "",
                EnterMethod.CLICK.name
            ) {
                viewModel?.handleFollowStatus(userInfo)
            }

        }

        override fun onItemClick(viewData: RelationListViewData) {
            //跳转至用户下个人主页
            viewData as FollowListViewData
            // The cast throws if the row carries some other RelationListViewData; the home page
            // receives the pair of userId and artistId.
            FollowHelper.openHomePage(Pair(viewData.userId, viewData.artistId), mHostFragment.getNavigator())
        }
    }

    //item左右及上方间隔
    private class FollowItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Every row gets itemSpacing on its left, right and top but none at the bottom, so the gap
         * between rows equals one itemSpacing.
         */
        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            outRect.left = itemSpacing
            outRect.right = itemSpacing
            outRect.top = itemSpacing
        }
    }

    /**
     * One stateless listener is shared by all dialogs; the cancel button only dismisses.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}

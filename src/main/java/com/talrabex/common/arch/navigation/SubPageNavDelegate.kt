/*
 * Runs nested navigation inside a host BaseFragment by adding destination fragments into a
 * container of its child FragmentManager, each on its own back stack entry. The navigate method
 * resolves an id or action through the host view's navigation graph and hands the new fragment to
 * addFragment. addFragment records the commit id of the first sub-page in pendingPopId.
 * popFragment removes one page, popAllPendingExitFragment removes pages already marked exiting,
 * and popToPendingId pops back to the recorded id to clear all sub-pages at once. Each pop is
 * skipped once the child manager's state is saved.
 */
package com.talrabex.common.arch.navigation

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.UltraFragmentNavigator
import androidx.navigation.p
import androidx.navigation.xcommon.g
import androidx.navigation.xruntime.d
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class SubPageNavDelegate(private val mHostFragment: BaseFragment, private val mLayoutId: Int) :
    SubPageNavigator {

    companion object {
        private const val TAG = "SubPageNavDelegate"
    }

    /**
     * Back stack id of the first sub-page added to an empty child manager; popping inclusively to
     * it removes every sub-page above it too. It is null when nothing is recorded.
     */
    private var pendingPopId: Int? = null

    /**
     * True only while popToPendingId issues its pop.
     */
    private var isPopping = false

    /** 弹出二级页面 */
    override fun popFragment(): Boolean {
        // childFragmentManager throws IllegalStateException when the host is not attached, which
        // counts as nothing to pop.
        val fragments = try {
            mHostFragment.childFragmentManager.fragments
        } catch (ex: IllegalStateException) {
            return false
        }
        // 存在未退出的二级页面时才执行后续逻辑
        if (fragments.firstOrNull { it is BaseFragment && !it.isExiting } != null) {
            // 获取最后一个二级页面（从左往右，从小到大）
            val last = fragments.lastOrNull()
            // 面板有二级页面且可以弹出，则直接返回true
            if (last is BaseFragment && last.canPop()) return true
            // 只有一个二级页面时，弹出后清空记录的 id
            val shouldClear = fragments.size == 1
            // 非存储时刻，执行 popBackStackImmediate
            if (!mHostFragment.childFragmentManager.isStateSaved && mHostFragment.childFragmentManager.popBackStackImmediate()) {
                if (shouldClear) {
                    pendingPopId = null
                }
                return true
            }
        }
        return false
    }

    override fun popAllPendingExitFragment() {
        // Each log call checks the level first and initializes the logger before writing.
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag(TAG), "popAllPendingExitFragment")
        }
        val fragments = try {
            mHostFragment.childFragmentManager.fragments
        } catch (e: IllegalStateException) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.formatTag(TAG), "popAllPendingExitFragment failed", e)
            }
            null
        }
        if (fragments != null) {
            // An empty child list means the recorded first page is gone.
            if (fragments.isEmpty()) {
                pendingPopId = null
            }
            // Pops one entry, then recurses to read the list again, until no exiting BaseFragment
            // remains or state is saved; two exiting pages take two pops and a third call that
            // finds none.
            val hasExiting = fragments.any { it is BaseFragment && it.isExiting }
            val stateSaved = mHostFragment.childFragmentManager.isStateSaved
            if (hasExiting && !stateSaved) {
                mHostFragment.childFragmentManager.popBackStackImmediate()
                popAllPendingExitFragment()
            }
        }
    }

    override fun popToPendingId() {
        // A detached host has no host and a saved state forbids popBackStack, so both cases leave
        // pendingPopId as it is.
        if (mHostFragment.host != null) {
            if (!mHostFragment.childFragmentManager.isStateSaved) {
                isPopping = true
                pendingPopId?.let {
                    mHostFragment.childFragmentManager.popBackStack(
                        it,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
                // Cleared even when nothing was recorded, so the next add into an empty manager
                // records a fresh id.
                pendingPopId = null
                isPopping = false
            }
        }
    }

    private fun addFragment(fragment: Fragment, options: p?) {
        val manager = mHostFragment.childFragmentManager
        val childFragments = manager.fragments
        // Top child before this add; null means this fragment is the first sub-page.
        val pending = childFragments.lastOrNull()
        val ft = manager.beginTransaction()
        if (options != null) {
            ft.setCustomAnimations(
                options.n(),
                options.o(),
                options.p(),
                options.q()
            )
        }
        ft.add(mLayoutId, fragment)
        ft.addToBackStack(fragment::class.java.name)
        // Because addToBackStack was called, commit returns the back stack entry id that
        // popBackStack(id, inclusive) expects.
        val opId = ft.commitAllowingStateLoss()
        // 记录首个二级页面的id
        if (pending == null) pendingPopId = opId
    }

    /**
     * 二级导航，一套 FragmentManager
     * Navigate to a destination.
     */
    override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {
        // An empty bundle is used when none is given, because des_id is written into it.
        val navBundle = bundle ?: Bundle()
        mHostFragment.view?.apply {
            val navController = try {
                d.a(this)
            } catch (ex: Exception) {
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(TAG), "findNavController error", ex)
                }
                // If the lookup on the host view throws, the call logs and returns without
                // navigating; without a host view nothing happens.
                return
            }
            var desId = id
            var navOpt: p? = null
            // 检查 action
            val action = navController.findAction(desId)
            // An id that names an action is replaced by the action's destination and, when of type
            // p, its options; otherwise id is the destination and no options apply.
            if (action != null) {
                desId = action.a()
                navOpt = action.b() as? p
            }
            if (desId == 0) {
                throw IllegalArgumentException("Destination id == 0 can only be used in conjunction with navOptions.popUpTo != 0")
            }
            // The resolved destination id goes into the bundle passed to instantiateFragment.
            navBundle.putInt("des_id", desId)
            // 获取目标 dest
            val node = navController.findDestination(desId)
            // Only UltraFragmentNavigator destinations can be added; any other node is logged with
            // an IllegalAccessException and skipped, not thrown.
            if (node !is UltraFragmentNavigator.Destination) {
                val error = IllegalAccessException("node is null")
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(TAG), "navigation failed", error)
                }
            } else {
                // Adding through addFragment keeps the back stack entry and pendingPopId in step.
                addFragment(node.instantiateFragment(navBundle, false), navOpt)
            }
        }
    }

    override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {
        TODO("Not yet implemented")
    }

    override fun navigateFragment(fragment: Fragment) {
        TODO("Not yet implemented")
    }
}

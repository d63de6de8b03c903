/*
 * A FragmentComponent that binds a BaseDialogFragment to a view model of the given class. The view
 * model is fetched in onCreateHook. Once the view exists, the subclass hooks onViewBound,
 * onViewReady and onDataReady run in that order.
 */
package com.talrabex.common.arch.page.fragment.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 *  描述: 绑定 ViewModel 的弹窗页面组件
 */
abstract class DialogPage<T : BaseViewModel>(private val mViewModelClass: Class<T>,
                                             val mDialogFragment: BaseDialogFragment) : FragmentComponent {

    /**
     * Null until onCreateHook. It is scoped to mDialogFragment through ViewModelProviders, so it
     * lives as long as that fragment's view model store.
     */
    var viewModel: T? = null
        private set

    val dialogFragment: BaseDialogFragment
        get() = mDialogFragment

    override fun onCreateHook(savedInstanceState: Bundle?) {
        super.onCreateHook(savedInstanceState)
        initViewModel()
    }

    open fun initViewModel() {
        viewModel = ViewModelProviders.of(mDialogFragment).get(mViewModelClass)
    }

    /**
     * 视图创建后、onViewReady 之前调用
     */
    open fun onViewBound(parentView: View) {
    }

    /**
     * All three hooks run inside onViewCreated, which follows onCreate, so viewModel is already
     * set when they run.
     */
    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        onViewBound(view)
        onViewReady()
        onDataReady()
    }

    open fun onViewReady() {

    }

    open fun onDataReady() {

    }
}

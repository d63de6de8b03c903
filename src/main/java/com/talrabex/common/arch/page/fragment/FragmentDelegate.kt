package com.talrabex.common.arch.page.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.talrabex.common.arch.page.BaseViewModel

/**
 * A FragmentComponent bound to a host fragment and to a view model of the host's scope.
 * initViewModel runs in onCreate; once the host's view exists the view hooks run (onViewCreated,
 * the init and bind ones, onViewReady), then the observe ones, then onEnter. onExit runs when the
 * host's view goes.
 */
abstract class FragmentDelegate<T : BaseViewModel>(
    private val viewModelClass: Class<T>?,
    private var host: BaseFragment?
) : FragmentComponent {

    @get:JvmName("viewModelValue")
    var viewModel: T? = null

    val mHostFragment: BaseFragment
        get() = host ?: throw IllegalStateException("no host fragment")

    @get:JvmName("hostFragmentOrThrow")
    val hostFragment: BaseFragment
        get() = mHostFragment

    @get:JvmName("fragmentOrThrow")
    val fragment: BaseFragment
        get() = mHostFragment

    fun getHostFragment(): BaseFragment = mHostFragment

    fun getFragment(): BaseFragment = mHostFragment

    fun attachHost(fragment: BaseFragment) {
        host = fragment
    }

    fun getViewModel(): T? = viewModel

    fun viewModel(): T? = viewModel

    fun viewModelOrNull(): T? = viewModel

    fun getDelegateView(): T? = viewModel

    val context: Context?
        get() = host?.context

    val activity: FragmentActivity?
        get() = host?.activity

    /**
     * The host's view owner while its view exists, else the host itself.
     */
    @get:JvmName("lifecycleOwnerValue")
    val lifecycleOwner: LifecycleOwner
        get() = mHostFragment.let { if (it.view != null) it.viewLifecycleOwner else it }

    fun getLifecycleOwner(): LifecycleOwner = lifecycleOwner

    override fun onCreate(arguments: Bundle?) {
        initViewModel()
        onCreate()
    }

    /**
     * Fetches the view model of the class given, in the host's scope; a subclass may set another.
     */
    open fun initViewModel() {
        val clazz = viewModelClass
        if (clazz != null && viewModel == null) {
            viewModel = ViewModelProvider(mHostFragment).get(clazz)
        }
    }

    override fun onCreate() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(view)
        initViews(view)
        initView(view)
        onInitView(view)
        bindView(view)
        onViewReady()
        onBind()
        onBindData()
        initData()
        observeNavigation()
        observeViewModel()
        observeData()
        observeLiveData()
        observeLoadState()
        observeState()
        observeShareData()
        observeGuide()
        onEnter()
    }

    override fun onDestroyView() {
        onExit()
    }

    open fun onViewCreated(view: View) {}
    open fun initViews(parentView: View) {}
    open fun initView(view: View) {}
    open fun onInitView(parentView: View) {}
    open fun bindView(parentView: View) {}

    open fun onViewReady() {}
    open fun onBind() {}
    open fun onBindData() {}
    open fun initData() {}

    open fun observeNavigation() {}
    open fun observeViewModel() {}
    open fun observeData() {}
    open fun observeLiveData() {}
    open fun observeLoadState() {}
    open fun observeState() {}
    open fun observeShareData() {}
    open fun observeGuide() {}

    /** The page is entered: its view is made and bound. */
    open fun onEnter() {}

    /** The page is left: its view goes. */
    open fun onExit() {}
}

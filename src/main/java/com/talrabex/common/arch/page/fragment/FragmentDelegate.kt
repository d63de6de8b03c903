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
 * The view model is fetched in onCreate; onViewCreated(view) then onViewReady run once the host's
 * view exists, and observeNavigation after them.
 */
abstract class FragmentDelegate<T : BaseViewModel>(
    private val viewModelClass: Class<T>?,
    private var host: BaseFragment?
) : FragmentComponent {

    private var mViewModel: T? = null

    val mHostFragment: BaseFragment
        get() = host ?: throw IllegalStateException("no host fragment")

    @get:JvmName("hostFragmentOrThrow")
    val hostFragment: BaseFragment
        get() = mHostFragment

    fun getHostFragment(): BaseFragment = mHostFragment

    fun getFragment(): BaseFragment = mHostFragment

    fun attachHost(fragment: BaseFragment) {
        host = fragment
    }

    @get:JvmName("viewModelOrNull")
    val viewModel: T?
        get() = mViewModel

    fun getViewModel(): T? = mViewModel

    val context: Context?
        get() = host?.context

    val activity: FragmentActivity?
        get() = host?.activity

    /**
     * The host's view owner while its view exists, else the host itself.
     */
    val lifecycleOwner: LifecycleOwner
        get() = mHostFragment.let { if (it.view != null) it.viewLifecycleOwner else it }

    override fun onCreate(arguments: Bundle?) {
        val clazz = viewModelClass
        if (clazz != null && mViewModel == null) {
            mViewModel = ViewModelProvider(mHostFragment).get(clazz)
        }
        onCreate()
    }

    open fun onCreate() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(view)
        onViewReady()
        observeNavigation()
    }

    open fun onViewCreated(view: View) {}

    open fun onViewReady() {}

    open fun observeNavigation() {}
}

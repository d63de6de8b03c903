/*
 * Fragment component that wires the close icon to the host fragment. When the host's view is
 * created, it builds a CloseIconController over that view, and the controller's click callback
 * calls exit2 on the host fragment. Most other lifecycle overrides only call the interface's own
 * implementation and add no behavior.
 */
package com.talrabex.biz.playing.play_page.title.sub.close

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * 关闭按钮的处理
 */
class CloseIconFragmentDelegate(private val hostFragment: BaseFragment) : FragmentComponent{

    /**
     * Replaced on each onViewCreated by a new controller bound to the new view.
     */
    private var closeIconController: CloseIconController? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return super.onCreateView(inflater, group, bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
    }

    override fun onSetArguments(args: Bundle) {
        super.onSetArguments(args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreated(bundle: Bundle?) {
        super.onCreated(bundle)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs each time the host creates its view, so the click listener is bound to the current view
     * hierarchy.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        initView(view)
    }

    private fun initView(view: View) {
        createCloseIconController(view)
    }

    private fun createCloseIconController(view: View) {
        // The anonymous listener holds hostFragment, so a close click leaves through the host
        // fragment's exit2.
        closeIconController = CloseIconController(view, object: CloseIconListener{
            override fun onCloseClicked() {
                hostFragment.exit2()
            }

        })
    }
}

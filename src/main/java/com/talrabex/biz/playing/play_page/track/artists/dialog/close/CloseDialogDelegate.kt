/*
 * Fragment component that gives its host dialog a close icon: once the view is created, it finds
 * the icon in that view and makes a tap dismiss the host. The other lifecycle callbacks pass
 * straight to the FragmentComponent defaults.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.close

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.iconfont.IconFontView

/**
 * The host is kept so the click can dismiss it, and the icon is bound only if onViewCreated
 * reaches this delegate.
 */
class CloseDialogDelegate(private val mHostFragment: DialogFragment) : FragmentComponent {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = super.onCreateView(inflater, container, savedInstanceState)

    override fun onActivityCreated(bundle: Bundle?) = super.onActivityCreated(bundle)

    override fun onCreate(bundle: Bundle?) = super.onCreate(bundle)

    override fun onNewArguments(args: Bundle) = super.onNewArguments(args)

    override fun onSaveInstanceState(outState: Bundle) = super.onSaveInstanceState(outState)

    override fun onViewStateRestored(savedInstanceState: Bundle?) = super.onViewStateRestored(savedInstanceState)

    override fun onStop() = super.onStop()

    override fun onResume() = super.onResume()

    override fun onPause() = super.onPause()

    override fun onDetach() = super.onDetach()

    override fun onDestroy() = super.onDestroy()

    override fun onStart() = super.onStart()
    override fun onBackPressed() = super.onBackPressed()
    override fun onDestroyView() = super.onDestroyView()
    /**
     * The icon lookup needs the inflated view, so it runs here and not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        bindCloseIcon(view)
    }

    /**
     * If the view has no playing_close_icon, this returns without setting a listener, and the
     * dialog gets no close-by-icon path.
     */
    private fun bindCloseIcon(view: View) {
        val closeIcon = view.findViewById<IconFontView>(PlayingResources.id.playing_close_icon)
            ?: return
        closeIcon.setOnClickListener {
            mHostFragment.dismiss()
        }
    }
}

/*
 * Closes the host page when the user taps this component's view. Every lifecycle override only
 * runs the PatchProxy redirect check and then the FragmentComponent default. onViewCreated is the
 * one that adds work: it passes the view through setupViews to setClickListener, which installs
 * the click listener. The host fragment is held for the component's lifetime and is used only by
 * that listener to call exit.
 */
package com.talrabex.biz.playing.lyric.long_lyrics.close

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent

class LyricsCloseDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * From here to onStop each override follows one shape: when PatchProxy reports isSupported the
     * method returns at once and the super call is skipped; otherwise only the interface default
     * runs.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8022)
            .isSupported
        ) {
            return
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8013)
            .isSupported
        ) {
            return
        }
        super.onDestroy()
    }

    override fun onDetach() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8021)
            .isSupported
        ) {
            return
        }
        super.onDetach()
    }

    /**
     * When redirected, the proxy result is returned as the back-press answer and must be a
     * Boolean, or the cast throws; otherwise the FragmentComponent default decides.
     */
    override fun onBackPressed(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8015)
        return if (proxy.isSupported) (proxy.result as Boolean) else super.onBackPressed()
    }

    /**
     * A redirected call may yield null, which the View? cast allows; otherwise the default is
     * returned, so this component inflates no layout of its own.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 8018)
        if (proxy.isSupported) {
            return proxy.result as View?
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8024).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8010).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onNewArguments(args: Bundle) {
        if (PatchProxy.proxy(arrayOf(args), this, changeQuickRedirect, false, 8011).isSupported) {
            return
        }
        super.onNewArguments(args)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8025).isSupported) {
            return
        }
        super.onStart()
    }

    /**
     * If redirected, super is not called, so nothing the default would write goes into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.proxy(arrayOf(outState), this, changeQuickRedirect, false, 8017).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8020).isSupported) {
            return
        }
        super.onResume()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8019).isSupported) {
            return
        }
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8012).isSupported) {
            return
        }
        super.onPause()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8009).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * The click wiring runs after the super call and is skipped entirely when the redirect check
     * returns first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 8014).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    /**
     * A single step between onViewCreated and setClickListener; it passes the same view through
     * unchanged.
     */
    private fun setupViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 8016).isSupported) {
            return
        }
        setClickListener(view)
    }

    private fun setClickListener(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 8023).isSupported) {
            return
        }
        // a click anywhere on the view leaves the host page
        view.setOnClickListener(object : View.OnClickListener {
            // Here `this` is the anonymous listener, not the delegate, yet changeQuickRedirect
            // still resolves to the delegate's companion field.
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 8008)
                    .isSupported
                ) {
                    return
                }
                mHostFragment.exit()
            }
        })
    }
}

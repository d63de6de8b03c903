/*
 * Each navigation call is first offered to PatchProxy, which can take it over and return early.
 * Otherwise the call reaches mDelegate with the same destination and extras. The only state is the
 * two constructor values, fixed for the wrapper's lifetime.
 */
package com.talrabex.common.arch.tea.navigation

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.xcommon.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.EventContext

/**
 * Navigator wrapper that adds eventContext to the arguments of action and deep-link navigation
 * before handing off to mDelegate. Fragment navigation is forwarded unchanged.
 */
class EventTrackingNavigationDelegate(private val eventContext: EventContext?, private val mDelegate: Navigator) : Navigator {
    companion object {
        /**
         * Static and null at start; each navigate method passes it to PatchProxy together with its
         * arguments.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun navigate(actionId: Int, bundle: Bundle?, extras: g?) {
        if (PatchProxy.proxy(arrayOf(actionId, bundle, extras), this, changeQuickRedirect, false, 16693).isSupported) {
            return
        }
        // Carry the event context along with the navigation arguments.
        val args = bundle ?: Bundle()
        // A null bundle is replaced by a new empty Bundle so the context still travels with the
        // action. A caller's own bundle is passed on as the same object, not a copy.
        args.putEventContext(eventContext)
        mDelegate.navigate(actionId, args, extras)
    }

    override fun navigateDeepLink(deepLink: Uri, bundle: Bundle?, extras: g?) {
        if (PatchProxy.proxy(arrayOf(deepLink, bundle, extras), this, changeQuickRedirect, false, 16694).isSupported) {
            return
        }
        val args = bundle ?: Bundle()
        // Same handling as navigate: the deep link gets the caller's bundle, or a new one when
        // none was given, with the context added.
        args.putEventContext(eventContext)
        mDelegate.navigateDeepLink(deepLink, args, extras)
    }

    override fun navigateFragment(fragment: Fragment) {
        if (PatchProxy.proxy(arrayOf(fragment), this, changeQuickRedirect, false, 16696).isSupported) {
            return
        }
        mDelegate.navigateFragment(fragment)
    }
}

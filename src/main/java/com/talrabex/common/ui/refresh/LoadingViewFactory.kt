/*
 * Builds the header and footer views for a refresh layout: a() wraps a LoadingHeader and b() a
 * LoadingFooter around the given layout, each cast to the type the method must return. Both
 * methods first pass their arguments to PatchProxy.proxy and return its result instead when
 * isSupported is true.
 */
package com.talrabex.common.ui.refresh

import android.content.Context
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.view.loading.LoadingFooter
import com.talrabex.common.ui.view.loading.LoadingHeader
import com.scwang.smartrefresh.layout.a.a_2
import com.scwang.smartrefresh.layout.a.b
import com.scwang.smartrefresh.layout.a.f
import com.scwang.smartrefresh.layout.a.g
import com.scwang.smartrefresh.layout.a.j

class LoadingViewFactory : a_2, b {

    override fun a(context: Context, layout: j): g {
        val perform = PatchProxy.proxy(arrayOf(context, layout), this, changeQuickRedirect, false, 20142)
        return if (perform.isSupported) {
            perform.result as g
        } else {
            // The layout object must also be a ViewGroup, or this cast throws ClassCastException;
            // the context is only handed to the proxy.
            LoadingHeader(layout as ViewGroup) as g
        }
    }

    override fun b(context: Context, layout: j): f {
        val perform = PatchProxy.proxy(arrayOf(context, layout), this, changeQuickRedirect, false, 20143)
        return if (perform.isSupported) {
            perform.result as f
        } else {
            LoadingFooter(layout as ViewGroup) as f
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Replaces the default factory's loading view with one inflated from its own layout, not attached
 * to the parent.
 */
package com.talrabex.biz.me.account

import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.util.ext.view.inflate

class MeLoginLoadingView : DefaultStateViewFactory() {
    override fun buildLoadingView(parent: ViewGroup): View {
        return parent.inflate(R.layout.me_login_save_state_loading, false)
    }
}

package com.talrabex.biz.sso

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talrabex.biz.main.R
import com.talrabex.common.arch.navigation.getNavigator

/**
 * Stand-in for the internal single sign-on page: the company's sign-on service can't be had, so
 * the page says so and a tap goes on to the play tab.
 */
class SsoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "Internal sign-on is not available in this build. Tap to continue."
            gravity = Gravity.CENTER
            setOnClickListener { getNavigator()?.navigate(R.id.navigation_tab_play) }
        }
}

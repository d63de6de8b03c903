/*
 * Shows a hybrid page whose navigation bar takes its title from the arguments that the hosting
 * activity copies from its intent extras.
 */
package com.talrabex.biz.hybrid.protocol

import android.os.Bundle
import android.view.View
import com.talrabex.biz.hybrid.R
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.biz.hybrid.fragment.navbar.NavigationData
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.getColor2

class ProtocolHybridFragment : BaseHybridFragment(Page("protocol_bullet")) {
    override fun getOverlayLayoutId(): Int = R.layout.hybrid_fragment_protocol

    override fun getContentLayoutId(): Int = R.layout.hybrid_fragment_protocol_overlap

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra gives a null title, which is passed on as it is; the background is
        // always the light_common_black colour.
        val navTitle = arguments?.getString("key_navigation_title")
        val bgColor = getColor2(R.color.light_common_black)
        updateData(NavigationData(title = navTitle, backgroundColor = bgColor))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

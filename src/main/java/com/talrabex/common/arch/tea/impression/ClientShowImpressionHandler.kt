/*
 * A fragment component that forwards client-show impressions to a ClientShowEventProvider, which
 * it creates in onCreate.
 */
package com.talrabex.common.arch.tea.impression

import android.os.Bundle
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.tea.impression.EventImpressionListener

/**
 * [Fragment]埋点client show协议的
 */
class ClientShowImpressionHandler : FragmentComponent, EventImpressionListener<ClientShowEventContext> {
    /**
     * Null until onCreate runs, so impressions tracked before then are dropped by the safe call.
     * Each onCreate replaces the tracker with a new one.
     */
    private var impressionDelegate: EventImpressionListener<ClientShowEventContext>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        impressionDelegate = ClientShowEventProvider()
    }

    override fun trackImpression(eventContext: ClientShowEventContext, impressionView: ImpressionView) {
        impressionDelegate?.trackImpression(eventContext, impressionView)
    }
}

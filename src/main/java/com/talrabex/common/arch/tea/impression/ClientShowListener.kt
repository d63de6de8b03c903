/*
 * Declares the callback for reporting a client-show impression of one view.
 */
package com.talrabex.common.arch.tea.impression

import com.bytedance.article.common.impression.ImpressionView

interface ClientShowListener {
    fun trackImpression(eventContext: ClientShowEventContext, impressionView: ImpressionView)
}

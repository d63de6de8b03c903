/*
 * A fragment component that passes TB show impressions on to a TbShowEventFactory, which it
 * creates in onCreate.
 */
package com.talrabex.biz.tb.event

import android.os.Bundle
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.tea.impression.EventImpressionListener

class TbFragment: FragmentComponent, EventImpressionListener<TBShowEventContext> {

  private var impressionDelegate: EventImpressionListener<TBShowEventContext>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    impressionDelegate = TbShowEventFactory()
  }

  override fun trackImpression(
    eventContext: TBShowEventContext,
    impressionView: ImpressionView
  ) {
    // Until onCreate has run the delegate is null, and impressions reported before then are
    // silently dropped.
    impressionDelegate?.trackImpression(eventContext, impressionView)
  }
}

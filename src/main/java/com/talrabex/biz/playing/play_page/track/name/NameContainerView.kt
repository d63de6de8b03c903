/*
 * Inflates the playing name container layout into itself. Each of the three constructors calls
 * inflateLayout after its superclass constructor, so the child views exist whether the view is
 * built in code or inflated from XML.
 */
package com.talrabex.biz.playing.play_page.track.name

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.widget.AdaptableHeadLayout
import com.talrabex.common.util.ext.view.inflateInto

class NameContainerView : AdaptableHeadLayout {
  constructor(context: Context) : super(context) {
    inflateLayout(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflateLayout(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
      attrs, defStyleAttr) {
    inflateLayout(context)
  }

  private fun inflateLayout(context: Context) {
    inflateInto(this, PlayingResources.layout.playing_name_container_view, true)
  }
}

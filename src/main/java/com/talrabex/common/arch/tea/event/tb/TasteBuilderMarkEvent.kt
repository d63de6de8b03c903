/*
 * Defines the "taste_builder_mark" event. Status defaults to the unselected mark value and rank to
 * null.
 */
package com.talrabex.common.arch.tea.event.tb

class TasteBuilderMarkEvent : BaseTasteBuilderEvent("taste_builder_mark") {
  var status: String = TBMarkClickStatus.UNSELECTED.value
    set(value) {
      field = value
    }
  var rank: Int? = null
}

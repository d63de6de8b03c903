/*
 * Defines the "taste_builder_confirm" event, whose rank and status start as empty strings.
 */
package com.talrabex.common.arch.tea.event.tb

class TasteBuilderConfirmEvent : BaseTasteBuilderEvent("taste_builder_confirm") {
  var rank = ""
    set(value) {
      field = value
    }

  var status = ""
    set(value) {
      field = value
    }
}

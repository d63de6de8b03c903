package com.talrabex.common.arch.tea.event.tb

/** A genre or language shown on a taste builder page (an impression). */
class TasteBuilderShowEvent : BaseTasteBuilderEvent("taste_builder_show")

package com.talrabex.common.arch.tea.event.tb

/** Whether a genre or language was marked or unmarked (TasteBuilderMarkEvent.status). */
enum class TBMarkClickStatus(val value: String) {
    SELECTED("selected"),
    UNSELECTED("unselected")
}

/** How the user left a taste builder page (TasteBuilderConfirmEvent.status). */
enum class TBConfirmClickStatus(val value: String) {
    SELECTED("selected"),
    SKIP("skip"),
    BACK("back")
}

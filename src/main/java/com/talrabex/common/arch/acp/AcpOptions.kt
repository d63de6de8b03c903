/*
 * Permission-request options that cannot change once built. The constructor copies each builder
 * field, so reassigning builder fields after build leaves options already built as they were.
 */
package com.talrabex.common.arch.acp

/**
 * What to ask for and the texts of the rationale dialog and the settings tip; made by Builder.
 */
class AcpOptions private constructor(builder: Builder) {
    val permissions: Array<String> = builder.permissions
    val message: String = builder.message
    val positiveText: String = builder.positiveText
    val negativeText: String = builder.negativeText
    val settingsTip: String = builder.settingsTip
    val showSettingsTip: Boolean = builder.showSettingsTip
    val cancelable: Boolean = builder.cancelable
    val autoClose: Boolean = builder.autoClose

    class Builder {
        /**
         * Defaults are no permissions, empty texts, no settings tip, not cancelable and autoClose
         * on; a build without setPermissions has an empty permissions array.
         */
        internal var permissions: Array<String> = emptyArray()
        internal var message = ""
        internal var positiveText = ""
        internal var negativeText = ""
        internal var settingsTip = ""
        internal var showSettingsTip = false
        internal var cancelable = false
        internal var autoClose = true

        /**
         * Each setter returns the builder for chaining, and the last call wins.
         * setPermissions("a", "b") stores a fresh two-element array.
         */
        fun setPermissions(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }
        fun setMessage(message: String) = apply { this.message = message }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setSettingsTip(tip: String) = apply { settingsTip = tip }
        fun setShowSettingsTip(show: Boolean) = apply { showSettingsTip = show }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setAutoClose(autoClose: Boolean) = apply { this.autoClose = autoClose }
        fun build() = AcpOptions(this)
    }
}

/*
 * Single yes/no check; AppLogHelper skips init and start when it returns true.
 */
package com.talrabex.common.tea.logger

interface TeaSwitch {

    fun isEnabled(): Boolean
}

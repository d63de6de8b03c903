/*
 * Declares one member, getLogger, which returns Unit.
 */
package com.talrabex.common.arch.navigation

interface Refreshable {
    fun getLogger(): Unit
}

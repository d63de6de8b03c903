/*
 * Makes DebugUtils reachable from the debug package under the same name.
 */
package com.talrabex.common.util.debug

typealias DebugUtils = com.talrabex.common.util.DebugUtils

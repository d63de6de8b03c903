/*
 * Lets callers in this package use ContextUtil without importing its full name.
 */
package com.talrabex.common.util.context

typealias ContextUtil = com.talrabex.common.util.ContextUtil

/*
 * Empty interface whose instances AudioFocusManager's companion registry stores.
 */
package com.talrabex.common.arch.util

interface AudioFocusListener

package com.talrabex.common.arch.navigation

/** The navigator under the name some pages use. */
typealias Navigator = Navigator2

package com.talrabex.common.init

/**
 * A point of the app's start at which the tasks staged on it run, once InitManager dispatches it.
 * The stages are objects (common.arch.init.stage) compared by identity.
 */
interface InitStage

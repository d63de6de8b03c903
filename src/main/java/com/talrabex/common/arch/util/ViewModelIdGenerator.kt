package com.talrabex.common.arch.util

import java.util.concurrent.atomic.AtomicInteger

/**
 * Numbers that make each dialog's view model key its own, so that two dialogs of one kind don't
 * share a view model.
 */
object ViewModelIdGenerator {
    private val counter = AtomicInteger()

    fun getCounter(): AtomicInteger = counter
}

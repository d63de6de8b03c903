package com.talrabex.common.service.base.context

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out the bid of each new player module, unique in this process.
 */
object ServiceContext {
    private val counter = AtomicInteger()

    var bidProvider: () -> String = { "bach_player_" + counter.incrementAndGet() }
}

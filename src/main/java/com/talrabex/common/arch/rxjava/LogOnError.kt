package com.talrabex.common.arch.rxjava

import com.talrabex.common.logger.LazyLogger
import io.reactivex.functions.Consumer

/**
 * The error consumer of fire-and-forget subscriptions: the error is logged and goes no further.
 */
val logOnError: Consumer<Throwable> = Consumer { e -> LazyLogger.e("Rx", e) { "unhandled error in a subscription" } }

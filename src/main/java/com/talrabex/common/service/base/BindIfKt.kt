/*
 * Runs bindAction only when condition is true, and always returns this binder so calls can be
 * chained.
 */
package com.talrabex.common.service.base

import com.talrabex.common.service.base.api.ServiceBinder

fun ServiceBinder.bindIf(condition: Boolean, bindAction: ServiceBinder.() -> Unit): ServiceBinder {
    if (condition) {
        bindAction()
    }
    return this
}

/*
 * Service contract for recording a named payment event with arbitrary parameters, under the
 * service framework's ServiceLifecycle.
 */
package com.talrabex.biz.pay.api

import com.talrabex.common.service.base.api.ServiceLifecycle

interface PayEventTracker : ServiceLifecycle {

    fun trackEvent(action: String, params: Map<String, Any>)
}

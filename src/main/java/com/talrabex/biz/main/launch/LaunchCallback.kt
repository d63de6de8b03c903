/*
 * Callback contract with a single no-argument onComplete and no result.
 */
package com.talrabex.biz.main.launch

interface LaunchCallback {
    fun onComplete()
}

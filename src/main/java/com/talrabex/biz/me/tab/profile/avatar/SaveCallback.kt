/*
 * Reports whether an avatar save finished or failed.
 */
package com.talrabex.biz.me.tab.profile.avatar

interface SaveCallback {

    fun onSuccess()

    fun onFailure()
}

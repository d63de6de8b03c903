/*
 * Serves the update SDK as its h handler; the passed context goes unused, and nothing happens when
 * no tracked activity remains.
 */
package com.talrabex.biz.update.update

import android.content.Context
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.ss.android.update.h

/**
 * Finishes the most recently resumed activity.
 */
object ActivityFinisher: h {
    override fun a(context: Context) {
        ActivityStackTracker.lastResumedActivity?.get()?.finish()
    }
}

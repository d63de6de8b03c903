/*
 * Linear layout manager for the download list that catches IndexOutOfBoundsException thrown while
 * laying out children. It logs the exception at error level instead of letting it propagate.
 */
package com.talrabex.biz.me.tab.download

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class DownloadLinearLayoutManager(private val mContext: Context) : LinearLayoutManager(mContext) {
    companion object {
        private const val TAG = "DownloadLinearLayoutManager"
    }

    /**
     * If layout throws this exception, the pass is abandoned and the exception is not rethrown.
     * Other exception types still propagate.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Log only when the configured level admits errors
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                // Initializes the logger lazily before the first error is written.
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(
                    LazyLogger.formatTag(TAG),
                    "Download Adapter Meet a IndexOutOfBoundsException in RecyclerView!",
                    e
                )
            }
        }
    }
}

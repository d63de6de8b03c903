/*
 * Holds an adapter's rows in a synchronized list and routes every replacement through one path
 * that clears it, refills it and redraws all rows, reporting calls made off the main thread.
 * Holders that are BaseViewHolder get onBind when their view attaches and onRecycle when it
 * detaches, so those hooks follow visibility rather than onBindViewHolder.
 */
package com.talrabex.biz.comment.legacy

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.util.Collections

/**
 * 废弃的Adapter基类，请使用RecyclerViewShellAdapter
 * @see RecyclerViewShellAdapter
 */
@Deprecated("废弃的Adapter基类，请使用RecyclerViewShellAdapter")
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Backing list for the rows. A subclass that overrides getItems bypasses it, and getItemCount,
     * getDataList and replaceAll then all use the override.
     */
    private val items = Collections.synchronizedList(mutableListOf<T>())

    open fun getItems(): MutableList<T> {
        return items
    }

    /**
     * Only reports and logs; the update still runs on whatever thread called it.
     */
    private fun checkMainThread(tag: String) {
        val mainLooper = Looper.getMainLooper()
        if (mainLooper.thread != Thread.currentThread()) {
            // Report data updates made off the main thread to the monitor
            ExceptionMonitor.report(Exception("Update data @ non main thread, method:$tag"))
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "method:$tag")
        }
    }

    /**
     * Reaches checkMainThread twice, once here and once inside replaceAll.
     */
    open fun setDataList(data: Collection<T>) {
        checkMainThread("setDataList")
        replaceAll(data)
    }

    open fun getDataList(): List<T> = getItems()

    override fun getItemCount() = getItems().size

    open fun replaceAll(data: Collection<T>) {
        checkMainThread("replaceAll")
        getItems().clear()
        getItems().addAll(data)
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseViewHolder) {
            holder.onBind()
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseViewHolder) {
            holder.onRecycle()
        }
    }

    companion object {
        const val TAG = "BaseRecyclerViewAdapter"
    }
}

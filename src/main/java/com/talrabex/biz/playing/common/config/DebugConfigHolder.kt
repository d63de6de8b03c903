/*
 * Holds the playing module's debug store, but isDebugEnabled returns false unconditionally, so
 * behaviour gated on it stays off whatever the store holds.
 */
package com.talrabex.biz.playing.common.config

import android.content.Context
import com.talrabex.common.arch.kv.KvStorageImpl

/**
 * 调试配置持有者对象，用于管理调试相关的配置
 */
object DebugConfigHolder {

    /**
     * 延迟初始化的调试键值存储
     */
    private val debugStore by lazy { KvStorageImpl("playing_debug_config", Context.MODE_PRIVATE) }

    /**
     * 待定项列表
     */
    private var pendingItems = ArrayList<Any>()

    /**
     * 检查调试模式是否启用
     * @return 返回调试模式的启用状态，始终为false
     */
    fun isDebugEnabled(): Boolean {
        return false
    }
}

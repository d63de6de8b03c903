/*
 * Caches Lynx groups by name and keeps a reference count for each name. acquireGroup returns the
 * cached group when its JS runtime flag matches, otherwise it creates one, and it raises the count
 * on every call. releaseGroup lowers the count and, at zero, drops both the group and its count.
 */
package com.bytedance.lynx.hybrid.init

import com.lynx.tasm.LynxGroup

import java.util.concurrent.ConcurrentHashMap

/**
 * LynxGroup 管理类
 */
object LynxGroupManager {
    private val groups = ConcurrentHashMap<String, LynxGroup>(3)
    private val groupRefCounts = mutableMapOf<String, Int>()
    /**
     * 获取或创建 LynxGroup，并增加其引用计数
     *
     * @param groupName Group 标识
     * @param enableJSRuntime 是否开启 JSRuntime
     * @return LynxGroup instance
     */
    fun acquireGroup(groupName: String, contexts: Array<String>?, enableJSRuntime: Boolean): LynxGroup {
        var group = groups[groupName]
        incrementRefCount(groupName)
        group?.let {
            // A cached group whose JS runtime flag differs is not replaced: a new group is
            // returned without being stored, though the count was still raised.
            if (it.enableJSRuntime != enableJSRuntime) {
                return LynxGroup.create(groupName, contexts, false, enableJSRuntime)
            }

            return it
        }

        return LynxGroup.create(groupName, contexts, false, enableJSRuntime).also { group = it }.also {
            groups[groupName] = it
        }
    }

    private fun incrementRefCount(name: String) {
        val count = groupRefCounts[name] ?: 0
        groupRefCounts[name] = count + 1
    }

    /**
     * 清除 LynxGroup
     *
     * @param groupName Group 标识
     */
    fun releaseGroup(groupName: String?) {
        // Null, empty or never-acquired names are ignored. After two acquires, one release leaves
        // a count of 1 and the next removes both entries.
        if (!groupName.isNullOrEmpty() && groupRefCounts[groupName] != null) {
            val count: Int = groupRefCounts[groupName]!! - 1
            if (count <= 0) {
                groups.remove(groupName)
                groupRefCounts.remove(groupName)
            } else {
                groupRefCounts[groupName] = count
            }
        }
    }
}

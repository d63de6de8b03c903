/*
 * Hands out int keys from a counter that cycles through 1..0xFFFFFF. Each key is tagged with
 * 0x02000000, which puts 2 in its top byte, as View.setTag(int, Object) requires of its keys.
 */
package com.talrabex.common.util.ext.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.atomic.AtomicInteger

/**
 * 生成 View ID。
 */
object ViewIdGenerator {
    private val idCounter = AtomicInteger(1)

    @JvmStatic
    fun generateViewId(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            null,
            ViewIdGenerator.changeQuickRedirect,
            true,
            20488
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        while (true) {
            val current = idCounter.get()
            val next = if (current + 1 > 0xFFFFFF) 1 else current + 1
            // compareAndSet retries when another thread moved the counter first, so two callers
            // never get the same key within one cycle. After 0xFFFFFF the counter starts again at
            // 1.
            if (idCounter.compareAndSet(current, next)) {
                return current or 0x02000000
            }
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}

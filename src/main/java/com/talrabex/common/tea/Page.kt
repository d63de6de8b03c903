/*
 * Names a page, and each instance also takes an id from an atomic counter shared by the process.
 * The id is used only in the toString tag.
 */
package com.talrabex.common.tea

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * 页面
 */
data class Page(
    val name: String
) : Serializable {
    // ID统计，不用判空也不用锁了，都是线程安全的
    companion object {
        private val idInc = AtomicInteger()

        val Null = Page("")

        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

        fun getDefault(): Page = Null

        fun defaultPage(): Page = Null

        fun getPrivacyPage(): Page = Page("privacy")
    }

    /**
     * Every construction, including copy() and each getPrivacyPage() call, takes the next counter
     * value. Two pages with the same name therefore print different tags, yet they stay equal.
     */
    private val id = idInc.addAndGet(1)
    private val tag = "page_${name}_$id"

    override fun toString() = tag

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}

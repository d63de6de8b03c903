/*
 * Reports a user's choice on a basic-mode pop-up as a "basic_mode_pop_click" event that carries
 * the pop type and "agree" or "disagree". The event is logged through an EventContext tied to the
 * start scene. That context is built lazily on the first logPopClick and reused for every later
 * event.
 */
package com.talrabex.biz.privacy.basic_mode.logger

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.tea.SceneRegistry
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.event.BaseEvent
import com.talrabex.common.tea.logger.getLogger

object BasicModeLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Kotlin's default lazy is synchronized, so only one empty context is created. Its sceneName
     * is set to SceneRegistry.start before anyone can read it.
     */
    private val startEventLogger = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13151);
        if (proxy.isSupported) {
            return@lazy proxy.result as EventContext;
        }
        return@lazy EventContext.CREATOR.createEmpty().apply {
            sceneName = SceneRegistry.start
        }
    }

    fun logPopClick(type: BasicModePopType, choice: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(type, if (choice) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13152);
        if (proxy.isSupported) {
            return;
        }
        // type.type becomes pop_name and the Boolean becomes text. For example, logPopClick(t,
        // true) logs pop_choice "agree" and false logs "disagree".
        val event = BasicModePopClickEvent(type.type, choiceToText(choice))
        getEventContext().getLogger().log(event)
    }

    private fun getEventContext(): EventContext {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13153);
        if (proxy.isSupported) {
            return proxy.result as EventContext;
        }
        return startEventLogger.value
    }

    private fun choiceToText(choice: Boolean) = if (choice) "agree" else "disagree"

    /**
     * 埋点实体
     */
    private class BasicModePopClickEvent(pop_name: String, pop_choice: String) : BaseEvent("basic_mode_pop_click") {
        /**
         * The setters here only assign the field. Their PatchProxy checks read the companion's
         * changeQuickRedirect, which is separate from the outer object's field.
         */
        var pop_name = pop_name
            set(value) {
                val proxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13150);
                if (proxy.isSupported) {
                    return;
                }
                field = value
            }

        var pop_choice = pop_choice
            set(value) {
                val proxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13149);
                if (proxy.isSupported) {
                    return;
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}

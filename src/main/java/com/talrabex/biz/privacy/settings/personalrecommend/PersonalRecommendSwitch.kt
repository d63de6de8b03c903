/*
 * Stores a device-level integer for the personalized recommendation switch and reduces it to an
 * effective 0 or 1, forced to 0 while basic mode is enabled. Callers register plain (Int) -> Unit
 * callbacks. addListener wraps each one in a lambda that applies the basic-mode override, and
 * stores the caller's function against its wrapper in a concurrent map, so removeListener can
 * unregister the exact wrapper the parent holds. notifyListeners pushes the current effective
 * value straight to every registered caller function. Every method here first offers its call to
 * PatchProxy and, when that reports supported, returns the proxied result instead of running its
 * own body.
 */
package com.talrabex.biz.privacy.settings.personalrecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.basic_mode.config.BasicModeConfig
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.IntConfigItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The default -1 marks a value that was never set; getOptions offers the same three values, -1, 0
 * and 1, as Default, Off and On.
 */
object PersonalRecommendSwitch : IntConfigItem("personal_recommend_switch", -1, true, DeviceConfigManager.instance) {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The map is created on first access through getListenerMap. Its keys are the caller functions
     * and its values are the wrappers handed to the parent.
     */
    private val listenerMapLazy: Lazy<ConcurrentHashMap<(Int) -> Unit, ((Int) -> Unit)>> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13184)
        if (result.isSupported) {
            result.result as ConcurrentHashMap<(Int) -> Unit, ((Int) -> Unit)>
        } else ConcurrentHashMap()
    }

    private fun isBasicModeEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13194)
        if (result.isSupported) return result.result as Boolean
        return BasicModeConfig.isEnabled()
    }

    /**
     * 查询个性化推荐开关在端上的值是否有效
     */
    fun isSettingSet(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13188)
        if (result.isSupported) return result.result as Boolean
        // Any stored 0 or 1 counts as set; only the constructor default -1 does not.
        return get() != -1
    }

    fun getEffectiveSetting(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13189)
        if (result.isSupported) return result.result as Int
        // An unset switch counts as on: get() = -1 with basic mode off gives -1 != 0, so the
        // result is 1. A stored 1 with basic mode on gives 0.
        return if (get() != 0 && !isBasicModeEnabled()) 1 else 0
    }

    @Synchronized
    fun setEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(enabled), this, changeQuickRedirect, false, 13192).isSupported) return
        set(if (enabled) 1 else 0)
    }

    fun notifyListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13193).isSupported) return
        // This calls the caller functions, not the wrappers, so the basic-mode override here comes
        // from getEffectiveSetting. ConcurrentHashMap iteration tolerates listeners being added or
        // removed meanwhile.
        for ((listener, _) in getListenerMap()) {
            listener(getEffectiveSetting())
        }
    }

    override fun getOptions(): List<ConfigOption<Int>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13191)
        if (result.isSupported) return result.result as List<ConfigOption<Int>>
        return listOf(
            ConfigOption("Default", -1), ConfigOption("Off", 0), ConfigOption("On", 1)
        )
    }

    override fun addListener(function: (Int) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(function), this, changeQuickRedirect, false, 13186).isSupported) return
        // In basic mode listeners always see the switch as off
        val listener: (Int) -> Unit = (fun (newSwitch: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(newSwitch), this, changeQuickRedirect, false, 13183).isSupported) return
            // Outside basic mode the raw value passes through unchanged, including -1.
            val resSwitch = if (isBasicModeEnabled()) 0 else newSwitch
            function(resSwitch)
        })
        getListenerMap().putIfAbsent(function, listener)
        super.addListener(listener)
    }

    override fun removeListener(function: (Int) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(function), this, changeQuickRedirect, false, 13190).isSupported) return
        // For a function that was never added, remove returns null and nothing is unregistered
        // from the parent.
        val listener = getListenerMap().remove(function)
        if (listener != null) {
            super.removeListener(listener)
        }
    }

    private fun getListenerMap(): ConcurrentHashMap<(Int) -> Unit, ((Int) -> Unit)> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13185)
        return if (result.isSupported)
            result.result as ConcurrentHashMap<(Int) -> Unit, ((Int) -> Unit)>
        else listenerMapLazy.value
    }
}

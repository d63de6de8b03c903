/*
 * Holds an agreed flag that starts false and turns true once the launch config has loaded. It is
 * set directly in init if the config is already loaded, or otherwise by a listener that fires
 * once.
 */
package com.talrabex.biz.privacy.view.delegate

import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.config.ConfigListener

internal class PrivacyViewModel : BaseViewModel() {
    val agreed = MainThreadLiveData(false)
    private var configListener: ConfigListener? = null
    init {
        // 配置加载完成后置为 true
        if (LaunchConfigManager.instance.isLoaded) {
            agreed.setValue(true)
        } else {
            configListener = object : ConfigListener {
                override fun onConfigLoaded(isNetwork: Boolean) {
                    // The listener removes itself before setting the value, so it acts only on the
                    // first load.
                    LaunchConfigManager.instance.removeListener(this)
                    agreed.setValue(true)
                }
            }
            LaunchConfigManager.instance.addListener(configListener!!)
        }
    }

    override fun onCleared() {
        // This covers a view model that is cleared before the config loads, so the listener no
        // longer updates a cleared model.
        configListener?.let { LaunchConfigManager.instance.removeListener(it) }
        configListener = null
        super.onCleared()
    }
}

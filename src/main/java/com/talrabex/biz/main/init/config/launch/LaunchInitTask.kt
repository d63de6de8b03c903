/*
 * Init task in the DidLoadEnd stage that depends on NetInitTask and DeviceManagerInitTask. It
 * installs LaunchConfigRepository as the launch config source, then makes sure LaunchLoadEnd is
 * dispatched. The dispatch happens at once if the config has already loaded, and otherwise comes
 * from a listener that removes itself after the first load result.
 */
package com.talrabex.biz.main.init.config.launch

import android.content.Context
import com.talrabex.common.arch.config.LaunchConfigManager
import com.talrabex.common.arch.init.stage.DidLoadEnd
import com.talrabex.common.arch.init.stage.LaunchLoadEnd
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.config.ConfigLoadListener
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitStageDispatcher
import com.talrabex.common.init.InitTask

class LaunchInitTask(context: Context) : InitTask(context, "LaunchInitTask") {
    override fun execute() {
        registerConfigSource()
        awaitLaunchLoad()
    }

    /**
     * 监听是否加载完成，以及做加载完成的后续处理
     */
    private fun awaitLaunchLoad() {
        // Checking isLoaded first covers a load that finished before the listener could be added.
        if(LaunchConfigManager.isLoaded){
            InitStageDispatcher.dispatch(LaunchLoadEnd)
        }else{
            LaunchConfigManager.addListener(LaunchLoadEndListener())
        }
    }

    class LaunchLoadEndListener : ConfigLoadListener {
        override fun onConfigLoaded(success: Boolean) {
            // Removes itself so this listener dispatches only once; the dispatch is then posted to
            // the main thread.
            LaunchConfigManager.removeListener(this)
            //启动配置更新回调前，一律回调LaunchLoadEnd，无论是否更新成功
            ThreadPools.getMainThreadExecutor().execute(LaunchLoadEndRunnable)
        }

        private object LaunchLoadEndRunnable : Runnable {
            override fun run() {
                InitStageDispatcher.dispatch(LaunchLoadEnd)
            }
        }

    }

    /**
     * 注册configManager的服务提供器
     */
    private fun registerConfigSource() {
        LaunchConfigManager.init(LaunchConfigRepository())
    }

    override fun getStage(): InitStage {
        return DidLoadEnd
    }

    override fun getDependencies(): List<String> {
        return listOf("NetInitTask", "DeviceManagerInitTask")
    }

    companion object
}

package com.talrabex.biz.main.init

import android.content.Context
import com.talrabex.biz.main.init.config.HostConfig
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

/**
 * Hands the hosts of the settings' "host_config" to the global host config that the network,
 * hybrid and account code read (the test environment's api host is NetInitTask's). Runs after
 * ConfigInitTask, so the settings are read from their storage.
 */
class GlobalConfigInitTask(context: Context) : InitTask(context, "GlobalConfigInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun dependencies(): List<String> = listOf("ConfigInitTask")

    override fun run() {
        com.talrabex.common.arch.util.HostConfig
            .setApiHost("test-host.example", HostConfig.apiHost)
            .setPassportHost(HostConfig.passportHost, HostConfig.passportHost)
            .setWebHost(HostConfig.webHost, HostConfig.webHost)
            .setLynxHost(HostConfig.lynxHost, HostConfig.lynxHost)
    }
}

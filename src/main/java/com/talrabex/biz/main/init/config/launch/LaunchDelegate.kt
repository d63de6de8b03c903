/*
 * Launch task that starts the launch config manager when executed, and is tagged with the invite
 * code config's name.
 */
package com.talrabex.biz.main.init.config.launch

import com.talrabex.biz.main.launch.LaunchTask
import com.talrabex.common.arch.config.LaunchConfigManager

class LaunchDelegate : LaunchTask {
    override fun getTag(): String {
        return InviteCodeConfig.name
    }

    override fun execute() {
        LaunchConfigManager.start()
    }
}

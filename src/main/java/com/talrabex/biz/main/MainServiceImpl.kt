/*
 * Implements IMainService: each call returns a new LaunchDelegate, and the main activity name is
 * the canonical class name of MainActivity.
 */
package com.talrabex.biz.main

import com.talrabex.biz.main.init.config.launch.LaunchDelegate
import com.talrabex.biz.main.launch.LaunchTask
import com.talrabex.biz.main.main_activity.MainActivity

class MainServiceImpl : IMainService {
    override fun createLaunchConfig(): LaunchTask {
        return LaunchDelegate()
    }

    override fun getMainActivityName(): String? {
        return MainActivity::class.java.canonicalName
    }
}

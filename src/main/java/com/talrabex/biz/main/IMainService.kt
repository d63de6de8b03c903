/*
 * Contract for creating the launch task and naming the main activity.
 */
package com.talrabex.biz.main

import com.talrabex.biz.main.launch.LaunchTask

interface IMainService {
    fun createLaunchConfig(): LaunchTask
    fun getMainActivityName(): String?
}

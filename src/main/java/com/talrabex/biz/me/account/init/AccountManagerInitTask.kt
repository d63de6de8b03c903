/*
 * Startup task that sets a DefaultAccountManager built from the application as AccountManager's
 * delegate during the ApplicationOnCreate stage.
 */
package com.talrabex.biz.me.account.init

import android.app.Application
import com.talrabex.biz.me.account.impl.DefaultAccountManager
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class AccountManagerInitTask(private val app: Application) : InitTask(app, TAG, false) {

    companion object {
        private const val TAG = "AccountManagerInitTask"
    }

    override fun run() {
        registerAccountManager()
    }

    override fun getStage(): InitStage = ApplicationOnCreate

    /**
     * Names KevaInitTask by its task name so the init scheduler can run this task after it.
     */
    override fun getDependencies(): List<String> = listOf(
        "KevaInitTask",
    )

    private fun registerAccountManager() {
        AccountManager.setDelegate(DefaultAccountManager(app))
    }

}

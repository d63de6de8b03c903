/*
 * Initialises DataManager and keeps its user id in step with the account. run initialises
 * DataManager with the task's context, registers a listener with AccountManager, then pushes the
 * current user id. After that, every account state change pushes the id again. The task lists
 * AccountManagerInitTask by name as its dependency.
 */
package com.talrabex.biz.main.init

import android.content.Context
import com.aldenor.android.datamanager.DataManager
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class DataManagerInitTask(context: Context) :
    InitTask(context, "DataManagerInitTask", false) {

    /**
     * One listener instance per task; it stays registered, because nothing here removes it.
     */
    private val accountListener = AccountStateListener()
    override fun initStage(): InitStage = ApplicationOnCreate

    override fun run() {
        initDataManager()
    }

    private fun initDataManager() {
        DataManager.init(getContext())
        // Because the listener is registered before the id is first read, a state change after
        // this point still updates the uid.
        AccountManager.addListener(accountListener)
        DataManager.setUid(AccountManager.getUserId())
    }

    override fun dependencies(): List<String> {
        return listOf("AccountManagerInitTask")
    }

    class AccountStateListener : AccountListener {
        /**
         * Account changes are ignored; only state changes refresh the uid.
         */
        override fun onAccountChanged(account: Account) {
        }

        override fun onStateChanged(state: AccountState) {
            DataManager.setUid(AccountManager.getUserId())
        }
    }
}

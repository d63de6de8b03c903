/*
 * Runs at the PrivacyCheckEnd stage and registers an account listener with
 * AccountManager.instance. It also sets the SyncServiceManager provider to null. After that, every
 * account state change clears all sync services, while an account change alone does nothing.
 */
package com.talrabex.biz.main.init

import android.content.Context

import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.init.stage.PrivacyCheckEnd
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.sync.SyncServiceManager

/**
 * 初始化SyncService
 */
class SyncServiceInitTask(
  context: Context
) : InitTask(context, "SyncServiceInitTask", false) {

  private val accountListener = AccountListener()

  override fun getStage(): InitStage {
    return PrivacyCheckEnd
  }

  /**
   * AccountManagerInitTask is listed so that it runs before this task adds its listener to
   * AccountManager.instance.
   */
  override fun getDependencies(): List<String> {
    return listOf("AccountManagerInitTask")
  }

  override fun run() {
    AccountManager.instance.addListener(accountListener)
    SyncServiceManager.setProvider(null)
  }

  class AccountListener : com.talrabex.common.account.AccountListener {
    override fun onAccountChanged(account: Account) {

    }

    override fun onStateChanged(state: AccountState) {
      // Called for any new state, whatever its value.
      SyncServiceManager.clearAll()
    }

  }
}

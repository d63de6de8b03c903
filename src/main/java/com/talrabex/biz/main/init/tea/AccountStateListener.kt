/*
 * Whenever account state changes, the cached event logger repository is disposed. Changes to the
 * account itself are ignored.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountState
import com.talrabex.common.tea.cache.CachedTeaLoggerRepo

class AccountStateListener: AccountListener{
    override fun onStateChanged(state: AccountState) {
        CachedTeaLoggerRepo.dispose()
    }
    override fun onAccountChanged(account: Account) {}
}

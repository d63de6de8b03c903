/*
 * Provides settings storage built from local data alone, scoped to whichever user is signed in
 * when it is observed.
 */
package com.talrabex.biz.main.init.config

import com.talrabex.common.account.AccountManager
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import io.reactivex.Observable

class LocalSettingsRepository : StorageProvider {

    private fun getUserId(): String {
        return AccountManager.getUserId()
    }


    override fun observeStorage(refresh: Boolean): Observable<Storage> {
        // Emits a single item and completes; the refresh flag is ignored.
        return Observable.just(LocalStorage("user_config_" + getUserId()))
    }
}

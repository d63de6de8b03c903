/*
 * Function object that builds the upload database from the application context and the current
 * account's user id. UploadService uses it as the initializer of its lazy database field.
 */
package com.talrabex.common.arch.upload

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.upload.db.UploadDatabase
import com.talrabex.common.util.AppContext

object UploadDatabaseInit : () -> UploadDatabase {
    override fun invoke(): UploadDatabase {
        return UploadDatabase.DatabaseBuilder(
            AppContext.application,
            AccountManager.userId
        )
            .build()
    }
}

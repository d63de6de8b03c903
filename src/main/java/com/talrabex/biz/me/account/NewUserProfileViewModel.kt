/*
 * Saves the user's profile. It first uploads the picked image file, if there is one, then sends
 * the uploaded URI with the nickname to the profile update call, and finally fetches the account
 * again. Progress, outcome and toast text go out through three main-thread LiveData fields for the
 * UI to observe. Each subscription is registered with the view model through addTo.
 */
package com.talrabex.biz.me.account

import android.net.Uri
import androidx.core.net.toFile
import com.talrabex.biz.me.R
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.ValueHolder
import com.talrabex.common.arch.upload.repo.ImageUploadRepository
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.getString
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable

/**
 * 保存基础资料的ViewModel
 */
class NewUserProfileViewModel : BaseViewModel() {

    private val uploadRepoLazy = lazy { ImageUploadRepository() }

    val toastMessage = MainThreadLiveData<String>()
    val saveSuccess = MainThreadLiveData<Boolean>()
    val loadState = MainThreadLiveData<LoadState>()

    fun saveMyInfo(uri: Uri?, nickname: String) {
        loadState.value = LoadState.loading()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag(TAG), "loading start")
        }
        // The nullable URI is wrapped in ValueHolder because RxJava 2 streams cannot emit null. A
        // null URI skips the upload and carries a null image URI forward.
        val d = Observable.just(ValueHolder(uri))
            .flatMap {
                val result = it.value
                if (result == null) {
                    Observable.just(ValueHolder(null))
                } else {
                    uploadRepo.uploadFile(result.toFile())
                        .map { response-> ValueHolder(response) }
                }
            }
            .map {
                val response = it.value
                // The upload response's data.uri becomes the background image URI. When nothing
                // was uploaded, it stays null.
                ValueHolder(response?.data?.uri)
            }
            .flatMap {
                repo.updateMyInfo(nickname, it.value)
            }
            .doFinally {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag(TAG), "loading finish")
                }
                loadState.value = LoadState.success()
            }
            .subscribe({
                // The account is fetched again before saveSuccess is set.
                loadAccount()
                saveSuccess.value = true
                toastMessage.value = getString(R.string.login_toast_save_success)
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag(TAG), "save myInfo success")
                }
            }, {
                val error = it.toLunaError()
                var msg = getString(R.string.login_toast_save_failed)
                // for this error code the error's own message is shown, if there is one
                if (error.errorCode == 1000017) {
                    // If that error carries no message, the generic failure text is kept.
                    msg = error.msg ?: msg
                }
                toastMessage.value = msg
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag(TAG), "save myInfo failed!", it)
                }
            })
        d.addTo(this)
    }

    /**
     * Throws if no NewUserProfileRepo is registered in UserPluginStore. The repo property repeats
     * this lookup on every access.
     */
    private fun getRepo(): NewUserProfileRepo {
        return UserPluginStore.getPlugin(NewUserProfileRepo::class.java)
            ?: throw IllegalStateException("NewUserProfileRepo init failed")
    }

    private val repo: NewUserProfileRepo
        @JvmName("repo") get() = getRepo()

    private fun loadAccount() {
        AccountManager.observeAccount().subscribe(FetchMeSuccessConsumer, FetchMeErrorConsumer)
            .addTo(this)
    }

    fun release() {
    }

    private fun getUploadRepo(): ImageUploadRepository {
        // The upload repository is created on first access and reused after that.
        return uploadRepoLazy.value
    }

    private val uploadRepo: ImageUploadRepository
        @JvmName("uploadRepo") get() = getUploadRepo()

    companion object {
        private const val TAG = "NewUserProfileViewModel"
    }
}

/*
 * Starts Acp storage permission requests from the application context and checks whether one
 * permission is already held. Each request method pairs a preset options object with a different
 * listener, and the listener decides which lambda fires. hasPermission picks a check from the
 * device SDK and the app's target SDK, and falls back to a plain check when those cannot be read.
 */
package com.talrabex.common.arch.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.talrabex.common.arch.R
import com.talrabex.common.arch.acp.Acp
import com.talrabex.common.arch.acp.AcpPresets
import com.talrabex.common.util.AppContext

/**
 * Description:请求权限工具
 */
object PermissionUtils {

    /**
     * Write-storage request: grantedAction runs only on a grant, and deniedAction runs on the
     * rationale callback.
     */
    fun requestStoragePermission(grantedAction: () -> Unit, deniedAction: (() -> Unit)?) {
        val options = AcpPresets.createWriteStorageOptions(R.string.permission_storage_tips)
        Acp.requestPermissions(AppContext.application, options,
            RationalePermissionListener(grantedAction, deniedAction))
    }

    /**
     * Requests read storage, unlike the other two methods, which request write storage.
     */
    fun requestStoragePermissionWithDefaultTips(grantedAction: () -> Unit, deniedAction: (() -> Unit)?) {
        val options = AcpPresets.createReadStorageOptions(R.string.permission_storage_tips)
        Acp.requestPermissions(AppContext.application, options, DefaultPermissionListener(grantedAction, deniedAction))
    }

    /**
     * With StorageActionListener, grantedAction runs when the request finishes whether or not it
     * was granted.
     */
    fun requestStoragePermissionSimple(grantedAction: () -> Unit, deniedAction: (() -> Unit)?) {
        val options = AcpPresets.createWriteStorageOptions(R.string.permission_storage_tips)
        Acp.requestPermissions(AppContext.application, options, StorageActionListener(grantedAction, deniedAction))
    }

    /**
     * 检查是否有震动权限
     */
    fun hasVibratePermission(): Boolean {
        return hasPermission(Manifest.permission.VIBRATE)
    }

    fun hasPermission(permission: String): Boolean{
        val application = AppContext.application
        try {
            val targetSdkVersion = application.packageManager.getPackageInfo(application.packageName, 0).applicationInfo
                .targetSdkVersion
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Targets of M or above read runtime state through ContextCompat; older targets go
                // through PermissionChecker.
                val status = if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    ContextCompat.checkSelfPermission(application, permission)
                } else {
                    PermissionChecker.checkSelfPermission(application, permission)
                }
                return status == PackageManager.PERMISSION_GRANTED
            }
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
        // Reached below M, or when the package lookup throws.
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Runs one runtime permission request for an Activity, using an AcpOptions. requestPermissions
 * hands pendingPermissions to AcpHelper.collectPending. It then finishes at once if the list is
 * empty, shows a rationale dialog if the system wants an explanation, or otherwise asks the system
 * with request code 56. The Activity must forward its result to onRequestPermissionsResult, which
 * splits grants from denials and reports them through AcpHelper.
 */
package com.talrabex.common.arch.acp

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.ui.alert.CommonDialog
import java.util.LinkedList

class AcpRequest(
    val options: AcpOptions,
    val activity: Activity,
    private val mAutoCloseable: Boolean
) {

    /**
     * Dialog
     */
    private var commonDialog: CommonDialog? = null
    /**
     * Optional: every call site uses ?., so a null listener just means no notifications.
     */
    private var listener: AcpRequestListener? = null

    /**
     * 需要申请的权限列表
     */
    private val pendingPermissions = LinkedList<String>()

    companion object {
        /**
         * 通过 ActivityCompat 向系统申请权限
         */
        private fun requestPermissionsCompat(
            activity: Activity,
            permissions: Array<String>,
            requestCode: Int
        ) {
            androidx.core.app.ActivityCompat.requestPermissions(
                activity,
                permissions,
                requestCode
            )
        }
    }

    fun setListener(listener: AcpRequestListener?) {
        this.listener = listener
    }

    /**
     * 申请权限
     *
     * @return 若已向系统发起请求，返回 true；否则返回 false
     */
    @Synchronized
    fun requestPermissions(): Boolean {
        // 收集未授权的权限列表
        AcpHelper.collectPending(activity, options, pendingPermissions)
        // 若需要请求的权限列表为空
        if (pendingPermissions.isEmpty()) {
            // Nothing is left to ask, so the full option set, not the pending list, goes to
            // AcpHelper.finish.
            AcpHelper.finish(options.permissions)
            if (commonDialog != null) {
                commonDialog?.dismiss()
            }
            // Dropping the reference makes the next showRationaleDialog build a fresh dialog.
            commonDialog = null
            listener?.onFinished(true)
            return false
        }
        val permissions = pendingPermissions.toTypedArray()
        // True when the system asks for a rationale for any pending permission. In that case only
        // the dialog is shown and no system request starts, hence the false result.
        if (hasAnyPermissionGranted()) {
            showRationaleDialog(permissions)
            return false
        } else {
            requestSystemPermissions(permissions)
            return true
        }
    }

    /**
     * 所需要申请的权限列表中，是否有至少一项权限需要向用户说明申请理由
     */
    private fun hasAnyPermissionGranted(): Boolean {
        // Returns on the first pending permission for which shouldShowRequestPermissionRationale
        // is true, so an empty list yields false.
        for (permission in pendingPermissions) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 权限申请结果回调
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 56 为本类向系统申请权限时使用的 requestCode
        if (requestCode != 56) {
            // Results with any other request code are ignored, so this value must match the one
            // used in requestSystemPermissions.
            return
        }
        // 授权成功的权限列表
        val grantedPermissions = LinkedList<String>()
        // 被拒绝的权限列表
        val deniedPermissions = LinkedList<String>()
        // grantResults is indexed by position in permissions, so the two arrays must be the same
        // length. For example, [CAMERA, READ_EXTERNAL_STORAGE] with [GRANTED, DENIED] gives
        // granted [CAMERA] and denied [READ_EXTERNAL_STORAGE]. Empty arrays count as all granted.
        for (i in permissions.indices) {
            val permission = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission)
            } else {
                deniedPermissions.add(permission)
            }
        }
        // All granted: optionally leave the screen, then pass the full option set to
        // AcpHelper.finish. The listener is not called on this path.
        if (deniedPermissions.isEmpty()) {
            // 返回上一界面
            if (mAutoCloseable) {
                activity.onBackPressed()
            }
            AcpHelper.finish(options.permissions)
            return
        }
        if (deniedPermissions.isNotEmpty()) {
            // 显示设置权限提示信息
            if (options.showSettingsTip) {
                showSettingsTip()
            }
            // 返回上一界面
            if (mAutoCloseable) {
                activity.onBackPressed()
            }
            // The last argument checks pendingPermissions, not the denied list, and is evaluated
            // after the toast and the back navigation.
            AcpHelper.reportDenied(options.permissions, deniedPermissions, hasAnyPermissionGranted())
        }
    }

    private fun showSettingsTip() {
        ToastHelper.showToast(options.settingsTip)
    }

    /**
     * 调用系统 API 申请权限
     */
    @Synchronized
    private fun requestSystemPermissions(permissions: Array<String>) {
        requestPermissionsCompat(activity, permissions, 56)
    }

    /**
     * 显示申请权限理由
     */
    @Synchronized
    private fun showRationaleDialog(permissions: Array<String>) {
        if (activity.isFinishing) {
            return
        }
        // A dialog that is already visible is kept. A hidden one is dismissed and replaced by a
        // dialog built from the current options.
        if (commonDialog?.isShowing == true) {
            return
        }
        commonDialog?.dismiss()
        commonDialog = CommonDialog.Builder(activity)
            .setMessage(options.message)
            .setPositiveButton(
                options.positiveText,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Only opens settings through AcpHelper; it neither dismisses the dialog
                        // nor notifies the listener.
                        AcpHelper.openSettings(activity)
                    }
                })
            .setNegativeButton(options.negativeText, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Declining notifies the listener of failure and reports every permission
                    // passed in as denied. The cancel and view-click handlers below only notify
                    // the listener.
                    dialog.dismiss()
                    listener?.onFinished(false)
                    AcpHelper.reportDenied(options.permissions, permissions.asList(), true, false)

                }
            })
            .setCancelable(options.cancelable)
            .setOnCancelListener(DialogInterface.OnCancelListener {
                listener?.onFinished(false)
            })
            .setViewClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onFinished(false)
                }
            })
            .build()
        commonDialog?.show()
    }
}

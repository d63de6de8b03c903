/*
 * Reports when the main process has been started without coming to the foreground. Each hooked
 * call from AutoStartApiSpec is posted to the worker handler, where reportAutoStart runs. The
 * check is made only on the first call, because reported is cleared afterwards. isAutoStart
 * compares the current pid with one kept in memory and in storage under "helios_pid". It counts as
 * an auto start only when the pid has changed and the process lifecycle is below STARTED.
 */
package com.bytedance.helios.sdk.detector

import android.os.Process
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.common.utils.ThreadUtils
import com.bytedance.helios.sdk.HeliosEnvImpl
import com.bytedance.helios.sdk.utils.LogUtils
import com.bytedance.helios.sdk.utils.ProcessUtils
import com.bytedance.helios.sdk.utils.StorageUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * 异常自动拉起检测
 * 保存进程pid，每次检测时与保存的pid比较，不一样说明是新启动，
 * 新启动后判断应用是否在前台。
 */
object AutoStartDetector : BaseActionDetector() {

    /**
     * -1 means the pid has not been loaded yet; getSavedPid fills it from storage when first
     * needed.
     */
    private val savedPid = AtomicInteger(-1)
    /**
     * Starts true and is set false after the first reportAutoStart, whatever that call found, so
     * at most one check and one report happen per process.
     */
    private var reported = true

    init {
        registerApis(
            AutoStartApiSpec.getDetectorName(),
            AutoStartApiSpec.getDescription(),
            AutoStartApiSpec.getApiIds(),
            AutoStartApiSpec.getApiNames()
        )
    }

    override fun onAction(apiCall: ApiCall, r: Throwable?) {
        Log.i("AutoStartDetector", "onAction: ${apiCall}")
        // The check is not made inside the hooked call; it runs later on the worker handler.
        ThreadUtils.getWorkerHandler().post(ReportRunnable(apiCall, r))
    }

    private fun reportAutoStart(apiCall: ApiCall, r: Throwable?) {
        Log.d("AutoStartDetector", "appCheckIfAutoStart: ")
        // reported is tested first, so isAutoStart and its pid save run only on the first call.
        if (reported && isAutoStart()) {
            val event = apiCall.createPrivacyEvent(r).apply {
                setEventSource(6)
                setEventSubType("AppAutoStartException")
                setEventType("BACK_SENSITIVE_CALL")
                setForceReport(true)
                getExtraInfo()["ClassName"] = apiCall.getClassName()
            }
            EventReporter.postPrivacyEvent(event)
        }
        reported = false
    }

    override fun getHookIds(): IntArray {
        return AutoStartApiSpec.getApiIds()
    }

    private fun registerApis(
        detectorName: String,
        apiNameDescription: String,
        apiIdList: IntArray,
        apiNameList: Array<String>
    ) {
        // Ids and names are paired by index, so apiNameList must be at least as long as apiIdList.
        apiIdList.forEachIndexed { i, apiId ->
            val config =
                ApiConfig(detectorName, apiNameDescription, apiId, apiNameList[i])

            registerApiGroup(apiId, config)
        }
    }

    private class ReportRunnable(
        private val apiCall: ApiCall,
        private val throwable: Throwable?
    ) : Runnable {
        override fun run() {
            AutoStartDetector.reportAutoStart(apiCall, throwable)
        }

    }

    private fun isAutoStart(): Boolean {
        synchronized(this) {
            val savedPid = getSavedPid()
            Log.d("AutoStartDetector", "checkAutoStart: $savedPid")
            HeliosEnvImpl.getApplication()?.baseContext?.let { context ->
                if (ProcessUtils.isMainProcess(context)) {
                    // No pid in memory or storage, as on a first launch: store it and do not
                    // report.
                    if (savedPid == -1) {
                        savePid()
                        return false
                    } else {
                        val currentPid = Process.myPid()
                        // Example: stored 1234 and current 5678 means a new process; 5678 is
                        // saved, so later checks in this process match.
                        if (savedPid != currentPid) {
                            // 新的进程
                            savePid()
                            val appProcessIsForeground =
                                ProcessLifecycleOwner.get().let {
                                    it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                                }
                            LogUtils.log(
                                "Helios-Log-Monitor-Ability-Api-Call",
                                "isAppAutoStart isForeground=$appProcessIsForeground"
                            )
                            // A state below STARTED means no activity is visible, so the launch
                            // counts as automatic.
                            return !appProcessIsForeground
                        }
                    }
                }
            }
            // Reached for an unchanged pid, a non-main process or a missing application context.
            return false
        }
    }

    private fun savePid() {
        val pid = Process.myPid()
        Log.d("AutoStartDetector", "savePid: $pid")
        savedPid.set(pid)
        StorageUtils.putInt("helios_pid", pid)
    }

    /**
     * Storage is read only while the cached value is -1; if storage has no pid either, -1 is
     * returned.
     */
    private fun getSavedPid(): Int {
        if (savedPid.get() == -1) {
            savedPid.set(StorageUtils.getInt("helios_pid", -1))
        }
        return savedPid.get()
    }
}

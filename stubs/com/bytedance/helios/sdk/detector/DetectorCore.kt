// Stand-in for the Helios privacy SDK's missing core (not served): the detector base types, API
// configs and the built-in API specs. Detectors keep which watched objects are open, and report a
// privacy event when a call comes while the app is in the background, opens an object twice, or
// comes without the call it depends on.
package com.bytedance.helios.sdk.detector

import android.util.SparseArray
import com.bytedance.helios.api.consumer.EventReporter
import com.bytedance.helios.sdk.HeliosEnvImpl

open class ApiConfig(
    val detectorName: String,
    val description: String,
    val apiId: Int,
    val apiName: String,
    val type: Int = 1
)

class CustomApiConfig(name: String, hookPoint: String, relatedApi: Int, val relatedApiIds: IntArray) :
    ApiConfig(name, hookPoint, relatedApi, name)

/** A detector known by name and the event ids it reports. */
interface Detector {
    val shortName: String
    val fullName: String
    val eventIds: IntArray
    val eventNames: Array<String>
}

object DetectorNames : Detector {
    override val shortName = "flash"
    override val fullName = "Flash"
    override val eventIds = intArrayOf(100300, 100301, 100302)
    override val eventNames = arrayOf("CameraSetTorchMode", "CameraParametersSetFlashMode", "CaptureRequestSetFlashMode")
}

/** A group of watched APIs: ids paired with names by index; type 3 marks open/close pairs. */
abstract class ApiSpec(
    private val detectorName: String,
    private val description: String,
    private val apiIds: IntArray,
    private val apiNames: Array<String>,
    private val openCloseIds: Set<Int> = emptySet()
) {
    fun getDetectorName() = detectorName
    fun getDescription() = description
    fun getApiIds() = apiIds
    fun getApiNames() = apiNames
    fun getType(apiId: Int) = if (apiId in openCloseIds) 3 else 1
}

object PrivacyApiSpec : ApiSpec(
    "BackgroundApi", "sensitive API called in background",
    intArrayOf(100400, 100401, 100402, 100403, 100404, 100405, 100500, 100501, 100502, 100503, 102200, 102201, 102202),
    arrayOf("AudioRecord.startRecording", "AudioRecord.stop", "MediaRecorder.start", "MediaRecorder.stop",
        "AudioRecord.<init>", "MediaRecorder.<init>", "LocationManager.requestLocationUpdates",
        "LocationManager.removeUpdates", "SensorManager.registerListener", "SensorManager.unregisterListener",
        "AudioRecord.read", "AudioRecord.release", "MediaRecorder.release"),
    setOf(100404, 100405, 102200, 102201, 102202)
)

object CameraApiSpec : ApiSpec(
    "CameraSession", "camera opened or used",
    intArrayOf(100100, 100101, 100102, 100103, 100104, 100105, 100106, 100200, 100201, 100202, 100203, 100204, 100205),
    arrayOf("CameraManager.openCamera", "CameraDevice.close", "Camera.open", "Camera.release",
        "Camera.startPreview", "Camera.stopPreview", "Camera.open(multiple)", "CameraDevice.createCaptureSession",
        "CameraCaptureSession.close", "CameraCaptureSession.setRepeatingRequest", "CameraCaptureSession.capture",
        "CameraCaptureSession.stopRepeating", "CameraDevice.createCaptureSession(multiple)"),
    setOf(100106, 100205)
)

object AutoStartApiSpec : ApiSpec(
    "AutoStart", "app started in the background",
    intArrayOf(102000, 102001, 102002),
    arrayOf("Service.onStartCommand", "BroadcastReceiver.onReceive", "ContentProvider.onCreate")
)

abstract class BaseActionDetector {
    val detectors = SparseArray<ApiConfig>()

    abstract fun onAction(apiCall: ApiCall, r: Throwable?)

    open fun getHookIds(): IntArray = getKeys()

    open fun getKeys(): IntArray = IntArray(detectors.size()) { detectors.keyAt(it) }

    fun registerApiGroup(apiId: Int, config: ApiConfig) = detectors.put(apiId, config)

    fun registerConfig(apiId: Int, config: ApiConfig) = registerApiGroup(apiId, config)

    /** Hands the call to onAction. */
    open fun dispatch(apiCall: ApiCall, r: Throwable?) = onAction(apiCall, r)
}

abstract class ApiDetector : BaseActionDetector() {
    val apiConfigMap = SparseArray<ApiConfig>()
    private val openedByTarget = HashMap<Long, MutableSet<Int>>()

    fun setPlan(spec: ApiSpec) {
        spec.getApiIds().forEachIndexed { i, id ->
            apiConfigMap.put(id, ApiConfig(spec.getDetectorName(), spec.getDescription(), id, spec.getApiNames()[i], spec.getType(id)))
        }
    }

    open fun getDetectorName(): String = getName()

    open fun getName(): String = javaClass.simpleName

    open fun getDependentApis(apiId: Int): List<Int> = getRelatedIds(apiId)

    open fun getRelatedIds(apiId: Int): List<Int> = emptyList()

    open fun getTargetKey(apiCall: ApiCall): Long = getHashCode(apiCall)

    open fun getHashCode(param: ApiCall): Long = (param.thisObject?.hashCode() ?: 0).toLong()

    /** A call with dependent APIs closes them on its target; any other call opens itself there. */
    override fun dispatch(apiCall: ApiCall, r: Throwable?) {
        onAction(apiCall, r)
        val dependents = getDependentApis(apiCall.apiId)
        synchronized(openedByTarget) {
            val opened = openedByTarget.getOrPut(getTargetKey(apiCall)) { HashSet() }
            if (dependents.isEmpty()) opened.add(apiCall.apiId) else opened.removeAll(dependents.toSet())
        }
    }

    fun checkMultiplyOpen(apiCall: ApiCall) {
        val alreadyOpen = synchronized(openedByTarget) { openedByTarget[getTargetKey(apiCall)]?.contains(apiCall.apiId) == true }
        if (alreadyOpen) report(apiConfigMap.get(apiCall.apiId), apiCall, null, "MultiplyOpen")
    }

    fun checkSensitiveCall(apiConfig: ApiConfig?, apiCall: ApiCall, requiredIds: List<Int>) {
        val anyOpen = synchronized(openedByTarget) { openedByTarget.values.any { set -> requiredIds.any { it in set } } }
        if (!anyOpen) report(apiConfig, apiCall, null, "SensitiveCallNotOpened")
    }

    fun checkBackgroundApiCall(apiConfig: ApiConfig?, apiCall: ApiCall, r: Throwable?) {
        if (!HeliosEnvImpl.isForeground()) report(apiConfig, apiCall, r, "BackgroundApiCall")
    }

    fun reportOn(apiConfig: ApiConfig?, param: ApiCall, throwable: Throwable?) = report(apiConfig, param, throwable, "On")

    fun reportOff(apiConfig: ApiConfig?, param: ApiCall, throwable: Throwable?) = report(apiConfig, param, throwable, "Off")

    private fun report(apiConfig: ApiConfig?, apiCall: ApiCall, r: Throwable?, subType: String) {
        EventReporter.postPrivacyEvent(apiCall.createPrivacyEvent(r).apply {
            setEventType(apiConfig?.detectorName ?: getDetectorName())
            setEventSubType(subType)
            getExtraInfo()["apiName"] = apiConfig?.apiName ?: ""
        })
    }
}

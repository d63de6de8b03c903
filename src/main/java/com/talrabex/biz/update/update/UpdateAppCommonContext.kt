package com.talrabex.biz.update.update

import android.content.Context
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.talrabex.common.arch.util.AppInfo2
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.util.AppContext

/**
 * Adapts app info to AppCommonContext. Every A/B and feedback-key getter returns an empty string
 * or zero.
 */
class UpdateAppCommonContext : AppCommonContext {
    override fun getAbClient(): String {
        return ""
    }

    override fun getAbFeature(): String {
        return ""
    }

    override fun getAbFlag(): Long {
        return 0
    }

    override fun getAbGroup(): String {
        return ""
    }

    override fun getAbVersion(): String {
        return ""
    }

    override fun getFeedbackAppKey(): String {
        return ""
    }



    override fun getAppName(): String {
        return AppInfo2.channel;
    }

    override fun getStringAppName(): String {
        return AppInfo2.displayName;
    }

    override fun getContext(): Context {
        return AppContext.application;
    }

    override fun getVersion(): String {
        return AppInfo2.appId;
    }

    override fun getChannel(): String {
        return AppInfo2.appChannel.value;
    }

    /**
     * Reports the same channel name as getChannel.
     */
    override fun getTweakedChannel(): String {
        return AppInfo2.appChannel.value;
    }

    override fun getVersionCode(): Int {
        return AppInfo2.versionCode;
    }

    override fun getDeviceId(): String {
        return DeviceManager.deviceId;
    }

    override fun getUpdateVersionCode(): Int {
        return AppInfo2.updateVersionCode;
    }

    /**
     * Reports the same value as getUpdateVersionCode.
     */
    override fun getManifestVersionCode(): Int {
        return AppInfo2.updateVersionCode;
    }

    override fun getManifestVersion(): String {
        return AppInfo2.appId;
    }

    /**
     * toInt() throws NumberFormatException when the version name is not a plain integer, for
     * example "1.2.3".
     */
    override fun getAid(): Int {
        return AppInfo2.versionName.toInt();
    }

    override fun getSdkAppId(): String {
        return AppInfo2.versionName;
    }
}

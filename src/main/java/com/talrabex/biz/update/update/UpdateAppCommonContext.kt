/*
 * Supplies the update SDK with app identity through AppCommonContext by forwarding each getter to
 * AppInfoHolder, DeviceManager or AppContext. A-B testing and feedback values are fixed as empty
 * strings or zero. Every call reads the holders afresh, so the results follow whatever those
 * holders currently contain.
 */
package com.talrabex.biz.update.update

import android.content.Context
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.util.AppContext

class UpdateAppCommonContext : AppCommonContext {
    /**
     * The five A-B getters and the feedback key below carry no data: each returns an empty string,
     * or zero for the flag.
     */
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
        return AppInfoHolder.channel;
    }

    override fun getStringAppName(): String {
        return AppInfoHolder.displayName;
    }

    override fun getContext(): Context {
        return AppContext.application;
    }

    /**
     * getVersion and getManifestVersion both return appId, so the SDK sees the same value for
     * each.
     */
    override fun getVersion(): String {
        return AppInfoHolder.appId;
    }

    /**
     * The plain and tweaked channel getters return the same appChannel value.
     */
    override fun getChannel(): String {
        return AppInfoHolder.appChannel.value;
    }

    override fun getTweakedChannel(): String {
        return AppInfoHolder.appChannel.value;
    }

    override fun getVersionCode(): Int {
        return AppInfoHolder.versionCode;
    }

    override fun getDeviceId(): String {
        return DeviceManager.deviceId;
    }

    /**
     * The update and manifest version codes both come from updateVersionCode.
     */
    override fun getUpdateVersionCode(): Int {
        return AppInfoHolder.updateVersionCode;
    }

    override fun getManifestVersionCode(): Int {
        return AppInfoHolder.updateVersionCode;
    }

    override fun getManifestVersion(): String {
        return AppInfoHolder.appId;
    }

    override fun getAid(): Int {
        // toInt throws NumberFormatException unless versionName is a plain decimal integer; for
        // example "12" gives 12, and "1.2" throws.
        return AppInfoHolder.versionName.toInt();
    }

    override fun getSdkAppId(): String {
        return AppInfoHolder.versionName;
    }
}

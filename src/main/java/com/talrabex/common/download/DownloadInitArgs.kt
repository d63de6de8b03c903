/*
 * Holds the context and app identity values that DownloadInitializer.init consumes. Its equals,
 * hashCode and toString are written out so that each first lets the proxy supply the result. All
 * seven properties take part in equality, hashing and the string form.
 */
package com.talrabex.common.download

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DownloadInitArgs(
    val context: Context,
    val aid: String,
    val deviceId: String,
    val channel: String,
    val updateVersionCode: Long,
    val appVersionName: String,
    val packageName: String
) {
  override fun equals(other: Any?): Boolean {
    val result = PatchProxy.proxy(arrayOf(other), this, redirector, false, 17705)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // The identity check comes before the field checks. Any value that is not a DownloadInitArgs,
    // null included, is unequal.
    if (this === other) return true
    if (other !is DownloadInitArgs) return false
    if (context != other.context) return false
    if (aid != other.aid) return false
    if (deviceId != other.deviceId) return false
    if (channel != other.channel) return false
    if (updateVersionCode != other.updateVersionCode) return false
    if (appVersionName != other.appVersionName) return false
    if (packageName != other.packageName) return false
    return true
  }

  override fun hashCode(): Int {
    val proxyResult = PatchProxy.proxy(arrayOf(), this, redirector, false, 17704)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    // Polynomial hash over the seven fields in declaration order: each step multiplies by 31 and
    // adds the next field's hash. With a context hash of 1 and an aid hash of 2, the value after
    // two steps is 31*1+2 = 33.
    var result = context.hashCode()
    result = 31 * result + aid.hashCode()
    result = 31 * result + deviceId.hashCode()
    result = 31 * result + channel.hashCode()
    result = 31 * result + updateVersionCode.hashCode()
    result = 31 * result + appVersionName.hashCode()
    result = 31 * result + packageName.hashCode()
    return result
  }

  override fun toString(): String {
    val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17707)
    if (result.isSupported) {
      return result.result as String
    }
    // The string includes deviceId and whatever the context's own toString returns.
    return "DownloadInitArgs(" +
        "context=$context, " +
        "aid=$aid, " +
        "deviceId=$deviceId, " +
        "channel=$channel, " +
        "updateVersionCode=$updateVersionCode, " +
        "appVersionName=$appVersionName, " +
        "packageName=$packageName" +
        ")"
  }

  companion object {
    @JvmField
    var redirector: ChangeQuickRedirect? = null
  }
}

/*
 * Turns any throwable into a BaseLunaError with a numeric code, then answers cache and queue
 * questions from that code. toLunaError is the single mapping point: canUseCache, maybeClearCache,
 * toQueueLoadError and the Throwable extension all run it first, so changing a code there changes
 * all their answers. Each public function first offers its arguments to PatchProxy and returns the
 * proxied result when that result reports support.
 */
package com.talrabex.common.arch.error

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.R
import com.talrabex.common.arch.error.codes.NoCacheErrorCodes
import com.talrabex.common.arch.net.ErrorMapper
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.net.error.NetBusinessError
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.util.ext.getString

import java.io.FileNotFoundException
import java.io.IOException

import org.json.JSONObject

object ErrorConverter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun toLunaError(thr: Throwable): BaseLunaError {
        val result = PatchProxy.proxy(arrayOf<Any?>(thr), null, changeQuickRedirect, true, 15413)
        if (result.isSupported) {
            return result.result as BaseLunaError
        }

        // Branches are tested top to bottom, so an existing BaseLunaError is returned unchanged
        // rather than rewrapped. The Cronet branch is reached before the general IOException one.
        return when (thr) {
            is BaseLunaError -> thr
            is FileNotFoundException -> ErrorFactory.createSimpleError(2100400, cause = thr)
            // cronet error, will throw CronetIOException
            is CronetIOException -> {
                // network is not connected
                if (!NetworkManager.isNetworkAvailable()) {
                    ErrorFactory.createSimpleError(2100101, getString(R.string.arch_error_network_is_not_connected), thr)
                } else {
                    // When the request info carries a status, the function returns at once with
                    // the exception's own statusCode and message and skips the JSON log.
                    val requestStatus = thr.getRequestInfo()?.b?.status
                    if(requestStatus!=null){
                        return SimpleError(thr.statusCode, thr.message?:"")
                    }else{
                        // Any failure while parsing requestLog or reading its fields falls through
                        // to the generic network error 2100100. The error text prefers the "ex"
                        // field, then the exception message, then an empty string. net_error is 0
                        // when "base" is absent.
                        try {
                            val reqLogJsonObj = JSONObject(thr.requestLog)
                            val baseJsonObj = reqLogJsonObj.optJSONObject("base")

                            val eString = thr.getRequestInfo().z?.optString("ex") ?: thr.message ?: ""
                            val netError = baseJsonObj?.optInt("net_error") ?: 0
                            return ErrorMapper.toLunaError(netError, eString)
                        } catch (t: Throwable) {
                            ErrorFactory.createSimpleError(2100100, getString(R.string.arch_error_network_error), thr)
                        }
                    }
                }
            }
            is IOException -> {
                if (!NetworkManager.isNetworkAvailable()) {
                    // network is not connected
                    ErrorFactory.createSimpleError(2100101, getString(R.string.arch_error_network_is_not_connected), thr)
                } else {
                    // network error
                    ErrorFactory.createSimpleError(2100100, getString(R.string.arch_error_network_error), thr)
                }
            }
            is NetBusinessError -> SimpleError(thr.statusCode, thr.message ?: "")
            is BasePlayerError -> {
                SimpleError(2100200, thr.msg, thr)
            }
            else -> {
                // Any other throwable becomes 2000002 with its localized message and keeps the
                // original as cause.
                SimpleError(2000002, thr.localizedMessage, thr)
            }
        }
    }

    /**
     * Returns true unless the converted code appears in NoCacheErrorCodes.instance.
     */
    @JvmStatic
    fun canUseCache(error: Throwable): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(error), null, changeQuickRedirect, true, 15414)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val lunaError = toLunaError(error)
        return !NoCacheErrorCodes.instance.contains(lunaError.errorCode)
    }

    /**
     * Returns true only when the converted code is exactly 1000005.
     */
    @JvmStatic
    fun maybeClearCache(error: Throwable): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(error), null, changeQuickRedirect, true, 15415)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val lunaError = toLunaError(error)
        return lunaError.errorCode == 1000005
    }

    /**
     * Copies code, message and cause from the converted error into a QueueLoadError bound to
     * dataSource. The code passed is never null, so QueueLoadError's fallback code is not used on
     * this path.
     */
    @JvmStatic
    fun toQueueLoadError(error: Throwable, dataSource: PlayerDataSource): QueueLoadError {
        val result = PatchProxy.proxy(arrayOf<Any?>(error, dataSource), null, changeQuickRedirect, true, 15416)
        if (result.isSupported) {
            return result.result as QueueLoadError
        }

        val lunaError = toLunaError(error)
        return QueueLoadError(dataSource, lunaError.errorCode, lunaError.msg, lunaError.cause)
    }

    @JvmStatic
    fun ensureNotReachHere(error: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(error), null, changeQuickRedirect, true, 15412).isSupported) {
            return
        }

        a_2.a(error)
    }
}

/**
 * Extension form of ErrorConverter.toLunaError for call sites that hold a Throwable.
 */
fun Throwable.toLunaError(): BaseLunaError = ErrorConverter.toLunaError(this)

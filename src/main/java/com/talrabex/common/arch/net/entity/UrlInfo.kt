/*
 * Represents an image or resource address as a uri plus candidate urls and optional template
 * parts, and can be sent through a Parcel. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order. Equality and hashing look only at uri, and getFormatUri hands
 * the whole object to a UrlFormatter.
 */
package com.talrabex.common.arch.net.entity

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.url.UrlFormatter

class UrlInfo() : Parcelable, BaseInfo {

    var urls: ArrayList<String> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15853).isSupported) {
                return
            }
            field = value
        }
    var uri: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15851).isSupported) {
                return
            }
            field = value
        }
    var templatePrefix: String? = null
    var template: String? = null

    /**
     * Picks the first non-empty entry, so urls ["", "a", "b"] yields "a"; with no such entry it
     * returns an empty string.
     */
    val validUrl: String
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15849)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
            return urls.find { it.isNotEmpty() } ?: ""
        }

    /**
     * True only when the list has any entry and uri is non-empty; a list holding only empty
     * strings still counts, even though validUrl then returns "".
     */
    val isValidUrl: Boolean
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15854)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            return urls.isNotEmpty() && uri.isNotEmpty()
        }

    /**
     * Reads in the order writeToParcel writes: uri, urls, templatePrefix, template; a null uri
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        uri = parcel.readString() ?: ""
        // Fills the list created by the field initializer in place rather than assigning a new
        // one.
        parcel.readStringList(urls)
        templatePrefix = parcel.readString()
        template = parcel.readString()
    }

    fun getFormatUri(format: UrlFormatter): String {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(format), this, changeQuickRedirect, false, 15850)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return format.format(this)
    }

    /**
     * Only uri is shown, so two objects with different urls print the same.
     */
    override fun toString(): String {
        return uri
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 15852).isSupported) {
            return
        }
        parcel.writeString(uri)
        parcel.writeStringList(urls)
        parcel.writeString(templatePrefix)
        parcel.writeString(template)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes uri alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15847)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        val result = uri.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15848)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Any other type, or null, is unequal; UrlInfo objects with the same uri are equal
        // whatever their urls or templates.
        if (other is UrlInfo) {
            return uri == other.uri
        }
        return false
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UrlInfo> {
            override fun createFromParcel(parcel: Parcel): UrlInfo {
                val patchProxyResult =
                    PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 15846)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as UrlInfo
                }
                return UrlInfo(parcel)
            }

            override fun newArray(size: Int): Array<UrlInfo?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

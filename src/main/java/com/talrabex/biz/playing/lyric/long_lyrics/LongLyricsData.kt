/*
 * Carries the display flags and names handed to the long lyrics screen, and lets them travel
 * through a Bundle as a Parcelable. The parcel constructor must read fields in the same order
 * writeToParcel writes them: two flag bytes, then two nullable strings. equals, hashCode and
 * toString are written out by hand and each first lets PatchProxy supply the result, but they
 * compare, hash and print the same four fields.
 */
package com.talrabex.biz.playing.lyric.long_lyrics

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.util.ext.toBoolean
import com.talrabex.common.util.ext.toByte

data class LongLyricsData(
    val needShowShimmerHeaderView: Boolean,
    val needHideBottomBar: Boolean,
    val playableName: String?,
    val artistsName: String?
): Parcelable {

    /**
     * CREATOR is the static creator Android uses to rebuild instances from a parcel; newArray
     * returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<LongLyricsData> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): LongLyricsData {
            val result = PatchProxy.proxy(
                          arrayOf<Any>(parcel),
                          this,
                          changeQuickRedirect,
                          false,
                          7659
                    )
            if (result.isSupported
            ) {
                return result.result as LongLyricsData
            }
            return LongLyricsData(parcel)
        }

        override fun newArray(size: Int): Array<LongLyricsData?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reordering these reads without changing writeToParcel to match would put bytes and strings
     * into the wrong fields.
     */
    constructor(parcel: Parcel): this(
            parcel.readByte().toBoolean(),
            parcel.readByte().toBoolean(),
            parcel.readString(),
            parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 7661)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The same instance is equal at once; otherwise only another LongLyricsData with all four
        // fields equal counts as equal.
        if (this !== other) {
            if (other is LongLyricsData) {
                if (needShowShimmerHeaderView == other.needShowShimmerHeaderView && needHideBottomBar == other.needHideBottomBar &&
                        playableName == other.playableName && artistsName == other.artistsName) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7660)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Booleans count as 1 or 0, and null names hash to 0 through Kotlin's nullable hashCode;
        // with both flags true and both names null the result goes 1, 32, 992, then 30752.
        var result = if (needShowShimmerHeaderView) 1 else 0
        result = 31 * result + (if (needHideBottomBar) 1 else 0)
        result = 31 * result + playableName.hashCode()
        result = 31 * result + artistsName.hashCode()
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7662)
        if (result.isSupported) {
            return result.result as String
        }
        return "LongLyricsData(needShowShimmerHeaderView=$needShowShimmerHeaderView, needHideBottomBar=$needHideBottomBar, playableName=$playableName, artistsName=$artistsName)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here defines the parcel layout that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(parcel, flags), this, changeQuickRedirect, false, 7663).isSupported) {
            return
        }
        parcel.apply {
            writeByte(needShowShimmerHeaderView.toByte())
            writeByte(needHideBottomBar.toByte())
            writeString(playableName)
            writeString(artistsName)
        }
    }
}

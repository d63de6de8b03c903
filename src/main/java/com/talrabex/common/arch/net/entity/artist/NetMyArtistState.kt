/*
 * Holds the user's relation to an artist, namely whether it is collected and a numeric follow
 * status, and makes it Parcelable. Gson maps "follow_status" to followStatus, which defaults to
 * FollowStatus.NONE's value. Writing and reading go through PatchProxy first and defer to a hotfix
 * when one is supported. Otherwise the nullable boolean goes through writeValue and the status as
 * an int, and the Parcel constructor reads them back in that order.
 */
package com.talrabex.common.arch.net.entity.artist

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.net.entity.BaseInfo

class NetMyArtistState() : Parcelable, BaseInfo{
    /**
     * Null when the server gave no value; toArtist treats that as not collected.
     */
    var isCollected : Boolean? = null

    @SerializedName("follow_status")
    var followStatus: Int = FollowStatus.NONE.value

    constructor(parcel: Parcel) : this() {
        // readValue keeps a written null, and the safe cast also yields null for any non-Boolean
        // value.
        isCollected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        followStatus = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = PatchProxy.proxy(
        arrayOf(parcel, flags), this,
        changeQuickRedirect, false, 15878
    ).let<PatchProxyResult, Unit> {
        if (it.isSupported) return@let
        parcel.writeValue(isCollected)
        parcel.writeInt(followStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Android's Parcelable machinery finds this static field by name.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NetMyArtistState> {
        override fun createFromParcel(parcel: Parcel): NetMyArtistState? =
            PatchProxy.proxy(
                arrayOf(parcel), this, changeQuickRedirect, false, 15877
            )
                .let {
                    if (it.isSupported) it.result as NetMyArtistState? else NetMyArtistState(parcel)
                }

        override fun newArray(size: Int): Array<NetMyArtistState?> {
            return arrayOfNulls(size)
        }

        companion object {
            // Hotfix redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}

/*
 * Carries an artist's collection count and lets it pass through Android Parcels. writeToParcel and
 * the creator's createFromParcel each consult PatchProxy first and defer to a hotfix when it
 * reports support. Otherwise they write or read a single int. The Parcel constructor must
 * therefore read in the same order that writeToParcel writes.
 */
package com.talrabex.common.arch.net.entity.artist

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

class NetArtistStats() : Parcelable, BaseInfo {
    var countCollected: Int = 0

    constructor(parcel: Parcel) : this() {
        countCollected = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = PatchProxy.proxy(
        arrayOf(parcel, flags), this,
        changeQuickRedirect, false, 15876
    ).let<PatchProxyResult, Unit> {
        if (it.isSupported) return@let
        parcel.writeInt(countCollected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NetArtistStats> {
        override fun createFromParcel(parcel: Parcel): NetArtistStats? =
            PatchProxy.proxy(
                arrayOf(parcel), this, changeQuickRedirect, false, 15875
            )
                .let {
                    // A hotfix result may be null, which the nullable return type allows.
                    if (it.isSupported) it.result as NetArtistStats? else NetArtistStats(parcel)
                }

        override fun newArray(size: Int): Array<NetArtistStats?> {
            return arrayOfNulls(size)
        }

        /**
         * The creator consults its own redirect, separate from the outer class's.
         */
        companion object {
            // Hotfix redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}

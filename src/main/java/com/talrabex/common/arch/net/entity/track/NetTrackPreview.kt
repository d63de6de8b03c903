/*
 * Describes a track's preview window as a start and a duration, and can pass through an Android
 * Parcel. writeToParcel writes start and then duration, and the Parcel constructor reads them back
 * in that same order, so the two must change together. Unparcelling goes through CREATOR, whose
 * createFromParcel hands off to createPreview, which ends in that constructor.
 */
package com.talrabex.common.arch.net.entity.track

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo

class NetTrackPreview() : Parcelable, BaseInfo {

    /**
     * The primary constructor runs first, so the defaults are set and then overwritten by the two
     * longs read from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        start = parcel.readLong()
        duration = parcel.readLong()
    }

    var start: Long = 0L
    /**
     * Defaults to 30 * 1000 = 30000, so with start 0 a new instance has getEnd 30000.
     */
    var duration: Long = 30 * 1000L

    /**
     * For example, start 5000 and duration 30000 give 35000. The sum is not checked for overflow.
     */
    fun getEnd(): Long {
        return start + duration
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    parcel, flags
                ), this, changeQuickRedirect, false, 15924
            ).isSupported
        ) {
            return
        }
        parcel.writeLong(start)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Caps duration at 15 * 1000 before adding it. With start 5000, duration 30000 gives 20000 and
     * duration 8000 gives 13000.
     */
    fun getFastPreviewEnd(): Long {
        val result = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            15923
        )
        if (result.isSupported) {
            return result.result as Long
        }
        return start +duration.coerceAtMost(15 * 1000L)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Android looks up a static CREATOR field for a Parcelable, and JvmField makes this one
         * static.
         */
        @JvmField
        val CREATOR = NetTrackPreviewCreator()
        private val EMPTY = NetTrackPreview()

    }

    /**
     * createFromParcel and newArray only delegate to the two public helpers below.
     */
    class NetTrackPreviewCreator : Parcelable.Creator<NetTrackPreview> {
        override fun createFromParcel(parcel: Parcel): NetTrackPreview {
            return createPreview(parcel)
        }



        override fun newArray(size: Int): Array<NetTrackPreview?> {
            return createPreviewArray(size)
        }

        /**
         * Here changeQuickRedirect resolves to this nested class's own companion, not the outer
         * one.
         */
        fun createPreview(parcel: Parcel): NetTrackPreview {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(parcel), this, changeQuickRedirect, false,
                15922
            )
            if (result.isSupported) {
                return result.result as NetTrackPreview
            }
            return NetTrackPreview(parcel)
        }

        /**
         * Returns an array of size nulls for the caller to fill.
         */
        fun createPreviewArray(size: Int): Array<NetTrackPreview?> {
            return arrayOfNulls(size)
        }


        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}

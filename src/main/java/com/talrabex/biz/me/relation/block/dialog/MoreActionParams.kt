package com.talrabex.biz.me.relation.block.dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * What the user's more-actions sheet acts on: the user and whether the signed-in user blocks them.
 */
class MoreActionParams(val userId: String?, val isBlocked: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(if (isBlocked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MoreActionParams> {
        override fun createFromParcel(parcel: Parcel) = MoreActionParams(parcel.readString(), parcel.readInt() == 1)

        override fun newArray(size: Int): Array<MoreActionParams?> = arrayOfNulls(size)
    }
}

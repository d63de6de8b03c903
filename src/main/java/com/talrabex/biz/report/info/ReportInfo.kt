package com.talrabex.biz.report.info

import android.os.Parcel
import android.os.Parcelable

/**
 * What is reported: the object, its owner, and the page it is reported from. enterFrom also picks
 * the report dialog (see ReportServiceImpl).
 */
data class ReportInfo(
    val objectId: String,
    val ownerId: String?,
    val secOwnerId: String?,
    val enterFrom: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectId)
        parcel.writeString(ownerId)
        parcel.writeString(secOwnerId)
        parcel.writeString(enterFrom)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReportInfo> {
        override fun createFromParcel(parcel: Parcel): ReportInfo =
            ReportInfo(parcel.readString() ?: "", parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ReportInfo?> = arrayOfNulls(size)
    }
}

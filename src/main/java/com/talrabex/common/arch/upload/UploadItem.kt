/*
 * Holds one upload item and passes it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same field order, because Parcel reads values by
 * position. The order is itemId, state, path, name, mimeType, extra, remoteUri, files, so
 * remoteUri comes after extra rather than in declaration order. A null string read back becomes
 * "".
 */
package com.talrabex.common.arch.upload

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 要上传的每一个Item
 */
class UploadItem() : Parcelable {

    var itemId: String = ""
    /**
     * -1 until a state is assigned.
     */
    var state: Int = -1 // 上传状态
    var path: String = ""    // 文件路径
    var remoteUri: String = "" // 远端Uri
    var name: String = ""
    var mimeType: String = "" // 文件类型
    var extra: Serializable? = null // 其他信息
    var files: List<UploadFileInfo>? = null

    constructor(parcel: Parcel) : this() {
        itemId = parcel.readString() ?: ""
        state = parcel.readInt()
        path = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        mimeType = parcel.readString() ?: ""
        extra = parcel.readSerializable()
        remoteUri = parcel.readString() ?: ""
        // After unparceling, files is always a non-null mutable list, which readList fills in
        // place using this class loader.
        files = mutableListOf<UploadFileInfo>().apply {
            parcel.readList(this, UploadFileInfo::class.java.classLoader)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeInt(state)
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeString(mimeType)
        parcel.writeSerializable(extra)
        parcel.writeString(remoteUri)
        parcel.writeList(files)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UploadItem> {
        override fun createFromParcel(parcel: Parcel): UploadItem = UploadItem(parcel)

        override fun newArray(size: Int): Array<UploadItem?> = arrayOfNulls(size)
    }
}

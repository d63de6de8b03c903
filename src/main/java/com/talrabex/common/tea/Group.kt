/*
 * Identifies a group by a string id and a GroupType, and can be passed as a Parcelable, made
 * Serializable or read by Gson through the SerializedName keys. The parcel form writes the id and
 * then the type's integer value, and the parcel constructor reads them back in that same order.
 */
package com.talrabex.common.tea

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Group信息
 */
data class Group(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: GroupType
) : Parcelable, Serializable {
    /**
     * A null id string reads back as empty, and an unknown integer such as 99 maps to
     * GroupType.None.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        GroupType.fromValue(parcel.readInt())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type.value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality and the hash use only id and type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Group) return false

        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}

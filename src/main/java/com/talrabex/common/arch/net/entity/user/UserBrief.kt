/*
 * Carries a short user record that is built empty for JSON, copied from an account User, or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must stay in step field for
 * field, because a Parcel is read back in the order it was written; userState travels as two ints.
 */
package com.talrabex.common.arch.net.entity.user

import android.os.Parcel
import android.os.Parcelable
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo

/**
 * The short form of a user that lists, comments and lyrics carry. Parcelled as its JSON-free
 * fields in declaration order; equality is by id.
 */
class UserBrief() : BaseInfo, Parcelable {
    var id: String = ""
    var nickname: String = ""
    var mediumAvatarUrl: UrlInfo = UrlInfo()
    var thumbAvatarUrl: UrlInfo = UrlInfo()
    var artistId: String? = null
    var secret: Boolean? = null
    var userState: UserState = UserState()

    /**
     * Copies the account's fields but leaves userState at its defaults (NONE, not blocked),
     * because User's own followStatus is not carried over.
     */
    constructor(user: User) : this() {
        id = user.id
        nickname = user.nickname
        mediumAvatarUrl = user.mediumAvatarUrl
        thumbAvatarUrl = user.thumbAvatarUrl
        artistId = user.artistId
        secret = user.secret
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        nickname = parcel.readString() ?: ""
        mediumAvatarUrl = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        thumbAvatarUrl = parcel.readParcelable(UrlInfo::class.java.classLoader) ?: UrlInfo()
        artistId = parcel.readString()
        // readValue pairs with writeValue, which keeps a null secret as null rather than turning
        // it into false.
        secret = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        userState.followStatus = parcel.readInt()
        // blockedByMe travels as 1 or 0 because it is written with writeInt.
        userState.blockedByMe = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nickname)
        parcel.writeParcelable(mediumAvatarUrl, flags)
        parcel.writeParcelable(thumbAvatarUrl, flags)
        parcel.writeString(artistId)
        parcel.writeValue(secret)
        parcel.writeInt(userState.followStatus)
        parcel.writeInt(if (userState.blockedByMe) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = this === other || (other is UserBrief && other.id == id)

    override fun hashCode(): Int = id.hashCode()

    companion object CREATOR : Parcelable.Creator<UserBrief> {
        override fun createFromParcel(parcel: Parcel): UserBrief = UserBrief(parcel)

        override fun newArray(size: Int): Array<UserBrief?> = arrayOfNulls(size)
    }
}

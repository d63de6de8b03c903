package androidx.navigation.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * One fragment on a back stack: its stack and container, the tag it was added under, its
 * animations, launch mode and the destination it was opened for (requestCode). The fragment itself
 * is not parcelled; restoring finds it again by its tag.
 */
data class BackStackRecord(
    val stackId: Int,
    val containerId: Int,
    val fragmentTag: String,
    internal var _fragment: Fragment?,
    val isRoot: Boolean,
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int,
    val launchMode: String,
    val requestCode: Int,
    val requestFlags: Int
) : Parcelable {

    var fragment: Fragment?
        get() = _fragment
        set(value) {
            _fragment = value
        }

    /** The destination id this record was opened for. */
    val destinationId: Int get() = requestCode

    /** A copy without the fragment, for saving. */
    fun snapshot(): BackStackRecord = copy(_fragment = null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stackId)
        dest.writeInt(containerId)
        dest.writeString(fragmentTag)
        dest.writeInt(if (isRoot) 1 else 0)
        dest.writeInt(enterAnim)
        dest.writeInt(exitAnim)
        dest.writeInt(popEnterAnim)
        dest.writeInt(popExitAnim)
        dest.writeString(launchMode)
        dest.writeInt(requestCode)
        dest.writeInt(requestFlags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackStackRecord> {
            override fun createFromParcel(source: Parcel) = BackStackRecord(
                source.readInt(), source.readInt(), source.readString() ?: "", null, source.readInt() == 1,
                source.readInt(), source.readInt(), source.readInt(), source.readInt(),
                source.readString() ?: "standard", source.readInt(), source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<BackStackRecord>(size)
        }
    }
}

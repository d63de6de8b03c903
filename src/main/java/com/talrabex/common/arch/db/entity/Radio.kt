/*
 * Wraps a server RadioInfo as an event-tracking data context: every property reads through to the
 * current data object, and groupId, equals and hashCode all come from its radioId.
 */
package com.talrabex.common.arch.db.entity

import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.radio.RadioInfo
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType
import java.io.Serializable

/**
 * A radio station as the app shows it; its fields read through to the server's RadioInfo.
 * Equality is by id.
 */
class Radio : DataContext(), Serializable {
    /**
     * Replacing data changes every read-through property at once, id included, so equality and
     * hash follow the new object's radioId.
     */
    var data: RadioInfo = RadioInfo()

    val id: String
        get() = data.radioId
    val radioName: String
        get() = data.radioName
    val iconUrl: UrlInfo
        get() = data.iconUrl
    val imageUrl: UrlInfo
        get() = data.imageUrl
    val backgroundColor: String?
        get() = data.backgroundColor
    val subtitle: String
        get() = data.subtitle
    val radioType: String
        get() = data.radioType

    override fun groupId(): String = id

    override fun groupType(): GroupType = GroupType.Radio

    override fun equals(other: Any?): Boolean = this === other || (other is Radio && other.id == id)

    override fun hashCode(): Int = id.hashCode()
}

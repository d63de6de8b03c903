/*
 * Holds one reported user action on an item as three strings, which Gson serializes under the
 * snake_case keys below.
 */
package com.talrabex.biz.playing.player.action.api

import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.BaseInfo

class ReportAction(

    @SerializedName(PARA_ACTION_TYPE)
    val actionType: String,

    @SerializedName(PARA_ITEM_TYPE)
    val itemType: String,

    @SerializedName(PARA_ITEM_ID)
    val itemId: String
) : BaseInfo {

    /**
     * The keys are compile-time constants so that the annotations on the constructor can refer to
     * them.
     */
    companion object {
        private const val PARA_ACTION_TYPE = "action_type"

        private const val PARA_ITEM_ID = "item_id"

        private const val PARA_ITEM_TYPE = "item_type"
    }
}

/*
 * Pop-confirm event whose confirmChoice is an open string wrapper rather than an enum, so unknown
 * choices survive a round trip. ConfirmChoiceAdapter is a Gson TypeAdapter that writes a choice as
 * its plain string and reads it back through fromValue, which reuses the shared instances for
 * known strings.
 */
package com.talrabex.common.arch.tea.event

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.event.BaseEvent

class PopConfirmEvent(
    var confirmChoice: ConfirmChoice?
) : BaseEvent("pop_confirm") {
    var fromGroupType: GroupType? = null
    var fromGroupId: String? = null
    var groupType: GroupType? = null
    var groupId: String? = null
    var contentType: ContentType? = null
    var fromAction: FromAction? = null
    var purchaseId: String? = null

    /**
     * ConfirmChoice does not override equals, so compare choices by value, or by identity only
     * when both come from fromValue or the constants.
     */
    class ConfirmChoice(val value: String) {
        companion object {
            private const val CONST_CANCEL = "cancel"
            private const val CONST_AGREE = "agree"
            private const val CONST_PART = "part"

            val CANCEL = ConfirmChoice(CONST_CANCEL)
            val AGREE = ConfirmChoice(CONST_AGREE)
            val PART = ConfirmChoice(CONST_PART)

            // Known values map to the shared instances; anything else is wrapped as-is.
            fun fromValue(value: String?): ConfirmChoice {
                return when (value) {
                    CONST_CANCEL -> CANCEL
                    CONST_AGREE -> AGREE
                    CONST_PART -> PART
                    else -> ConfirmChoice(value ?: "")
                }
            }
        }
    }

    class ConfirmChoiceAdapter : TypeAdapter<ConfirmChoice>() {
        /**
         * Writes JSON null for a null choice; a null writer makes the call do nothing.
         */
        override fun write(writer: JsonWriter?, choice: ConfirmChoice?) {
            if (choice == null) {
                writer?.nullValue()
                return
            }
            writer?.value(choice.value)
        }

        override fun read(reader: JsonReader?): ConfirmChoice? {
            reader ?: return null
            // A JSON null is consumed so the reader advances past it; any other token goes through
            // nextString, e.g. "agree" yields AGREE and "maybe" a new ConfirmChoice("maybe").
            return when (reader.peek() ?: return null) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }
                else -> {
                    val value = reader.nextString()
                    ConfirmChoice.fromValue(value)
                }
            }
        }
    }
}

/*
 * Holds a guide message, a JSON object of group names and a protocol list, and picks out the
 * protocols in one group, either as objects or converted to JSON.
 */
package com.android.ttcjpaysdk.base.auth.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject

import org.json.JSONObject

class CJPayProtocolGroupContents : CJPayObject {

    @JvmField
    var guide_message = ""

    @JvmField
    var protocol_group_names: JSONObject = JSONObject()

    @JvmField
    var protocol_list: List<CJPayProtocol>? = ArrayList()

    /**
     * Returns a new list of the protocols whose group equals groupName, in list order; a null
     * protocol_list gives an empty list.
     */
    fun getProtocolListByGroup(groupName: String): List<CJPayProtocol> {
        val protocolList: MutableList<CJPayProtocol> = ArrayList()
        for (protocol in protocol_list ?: emptyList()) {
            if (TextUtils.equals(groupName, protocol.group)) {
                protocolList.add(protocol)
            }
        }
        return protocolList
    }

    fun getProtocolJsonListByGroup(groupName: String): ArrayList<JSONObject> {
        val protocolList = ArrayList<JSONObject>()
        for (protocol in protocol_list ?: emptyList()) {
            if (TextUtils.equals(groupName, protocol.group)) {
                // Protocols the parser turns into null are left out, so this list can be shorter
                // than getProtocolListByGroup's.
                CJPayJsonParser.toJsonObject(protocol)?.let {
                    protocolList.add(it)
                }
            }
        }
        return protocolList
    }
}

/*
 * Builds the JSON text that lists which hosts and paths are exempt from the bypass routing.
 * TtnetDepend wraps this object in a lazy, so the text is built once, on the first read of
 * TtnetDepend.bypassBoeJson. Both lists come from TtnetDepend. The path list is empty, so the
 * result looks like {"bypass_boe_path_list":[],"bypass_boe_host_list":[...]}.
 */
package com.talrabex.biz.main.init.net.ttnet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONArray
import org.json.JSONObject

internal object BypassJsonSupplier : () -> String {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): String {
        // When PatchProxy reports the call as supported, its result is returned and the JSON is
        // not built.
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 4709)
        if (result.isSupported) {
            return result.result as String
        }

        val bypassBoeJson = JSONObject()
        // The org.json JSONArray collection constructor copies each list element into the array in
        // list order.
        val bypassPathList = JSONArray(TtnetDepend.bypassPathList)
        val bypassHostList = JSONArray(TtnetDepend.bypassHostList)
        bypassBoeJson.put("bypass_boe_path_list", bypassPathList)
        bypassBoeJson.put("bypass_boe_host_list", bypassHostList)
        return bypassBoeJson.toString()
    }
}

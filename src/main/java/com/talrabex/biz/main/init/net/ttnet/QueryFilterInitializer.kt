/*
 * Passes a fixed query-filter configuration as a JSON string to a.c.a().a. A JSONException is
 * handed to a_2.a and is not rethrown.
 */
package com.talrabex.biz.main.init.net.ttnet

import org.json.JSONException

object QueryFilterInitializer {

    fun applyQueryFilterConfig() {
        try {

            // Removes the "openudid" query parameter from requests to every host and path
            val queryFilterConfig = """{
  "data":{
    "query_filter_enabled":1,
    "query_filter_actions":[
      {
        "action":"rm",
        "act_priority":1002,
        "set_req_priority":-1,
        "param":{
          "host_group":[
            "*"
          ],
          "prefix_group":[
            "/"
          ],
          "remove_list":[
            "openudid"
          ]
        }
      }
    ]
  }
}"""
            com.bytedance.frameworks.baselib.network.a.c.a().a(queryFilterConfig)
        } catch (e: JSONException) {
            // Only a JSONException is caught here; any other exception from the call reaches the
            // caller.
            com.bytedance.services.apm.api.a_2.a(e)
        }

    }

}

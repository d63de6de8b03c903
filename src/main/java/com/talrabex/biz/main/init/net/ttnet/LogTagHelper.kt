package com.talrabex.biz.main.init.net.ttnet

import com.talrabex.biz.main.init.config.HostConfig
import org.json.JSONObject

/** TTNet's default domain config: the app's API host, until the server's config arrives. */
object LogTagHelper {
    fun getDomainDefaultJson(): String =
        JSONObject().put("data", JSONObject().put("default_domain", HostConfig.apiHost)).toString()
}

/*
 * Forwards each statistic event and its params unchanged to com.bytedance.applog.a_2.a.
 */
package com.talrabex.biz.hybrid.gecko

import com.bytedance.geckox.statistic.a_2
import org.json.JSONObject

object StatisticSender : a_2 {
    override fun a(event: String?, params: JSONObject?) {
        com.bytedance.applog.a_2.a(event, params)
    }
}

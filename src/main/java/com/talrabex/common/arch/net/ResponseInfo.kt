/*
 * Carries the basic fields returned with an API response. All start empty or zero.
 */
package com.talrabex.common.arch.net

import com.talrabex.common.arch.net.entity.BaseInfo

/**
 * 接口返回的基础信息
 * */
class ResponseInfo : BaseInfo {

    /**
     * 状态异常信息
     * */
    var errorDetail: String = ""

    /**
     * 状态信息
     * */
    var statusMsg: String = ""

    var now: Long = 0L

    /***
     * 接口访问关联id
     * */
    var logId: String = ""

    /**
     * ab实验组信息
     * */
    var abParam: String = ""

    /**
     * Prints only the five fields declared here, not anything inherited from BaseInfo.
     */
    override fun toString(): String {
        return "{errorDetail:$errorDetail, statusMsg:$statusMsg, now:$now, logId:$logId, abParam:$abParam}"
    }
}

/*
 * Extends AcpRequestListener with a configure hook whose default does nothing.
 */
package com.talrabex.common.arch.acp

/**
 * 配置权限申请
 */
interface AcpListener : AcpRequestListener {
    fun configure(builder: AcpOptions) {}
}

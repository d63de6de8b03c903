package com.talrabex.common.arch.user_plugin

/**
 * 生命周期绑定在用户上的插件
 */
public interface UserPlugin {
    /**
     * 插件被清理时调用
     */
    fun dispose()
}

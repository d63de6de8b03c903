package com.talrabex.common.arch.upload

/**
 * 上传的配置类
 */
data class UploadServiceConfig(
        val factories: List<UploadHandlerFactory>? = null
)

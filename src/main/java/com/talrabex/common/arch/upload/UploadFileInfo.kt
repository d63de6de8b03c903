package com.talrabex.common.arch.upload

import android.net.Uri
import java.io.Serializable

/**
 * 文件上传的情况。
 */
data class UploadFileInfo(
        val filePath: String = "",
        val fileType: UploadFileType,
        var imageUri: String? = null,
        var videoId: String? = null,
        @Transient val localImageUri: Uri? = null,
) : Serializable

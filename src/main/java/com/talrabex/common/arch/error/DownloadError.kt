package com.talrabex.common.arch.error

/** A download that failed with the downloader's error code (-1 when it gave none). */
class DownloadError(errorCode: Int) : BaseLunaError(errorCode, "download failed: $errorCode")

package com.talrabex.common.arch.track

/**
 * The name some callers import for common.arch.download.DownloadableTrack.
 */
typealias DownloadableTrack = com.talrabex.common.arch.download.DownloadableTrack

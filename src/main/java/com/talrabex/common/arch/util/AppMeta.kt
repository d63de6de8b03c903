package com.talrabex.common.arch.util

/**
 * The build's fixed facts that AppInfoHolder.setup installs: ids, names, version, the source revision
 * (buildFlavor), build time, branch, label and note, and whether it is a debug build.
 */
class AppMeta(
    val appId: String,
    val channel: String,
    val appName: String,
    val versionCode: Int,
    val versionName: String,
    val buildFlavor: String,
    val extraInfo: String,
    val extraTag: String,
    val extraLabel: String,
    val extraNote: String,
    val debug: Boolean
)

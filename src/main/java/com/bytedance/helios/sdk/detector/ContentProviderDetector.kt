/*
 * Declares a fixed detector descriptor: short and full names, plus two event ids paired by
 * position with two event names.
 */
package com.bytedance.helios.sdk.detector

object ContentProviderDetector : Detector {

    override val shortName: String = "cp"

    override val fullName: String = "ContentProvider"

    override val eventIds = intArrayOf(240004, 240015)

    override val eventNames = arrayOf("ContentResolverQuery_Detected", "ContentResolverApplyBatch_Detected")

}

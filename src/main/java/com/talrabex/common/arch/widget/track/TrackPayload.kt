package com.talrabex.common.arch.widget.track

/**
 * Track列表项局部刷新使用的变更payload
 */
open class TrackPayload(val contentAlpha: Float?)

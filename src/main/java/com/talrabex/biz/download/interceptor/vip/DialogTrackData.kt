/*
 * Holds two nullable track lists, one VIP and one free, together.
 */
package com.talrabex.biz.download.interceptor.vip

import com.talrabex.common.download.Downloadable

data class DialogTrackData(val vipTracks: List<Downloadable>?,
                           val freeTracks: List<Downloadable>?)

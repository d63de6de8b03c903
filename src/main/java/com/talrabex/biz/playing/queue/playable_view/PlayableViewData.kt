/*
 * Plain holder for the text and optional cover URI shown per playable.
 */
package com.talrabex.biz.playing.queue.playable_view

class PlayableViewData(val playableName: String, val subTitle: CharSequence, val albumCover: String?)

/*
 * Lists the preload kinds used in events; QUEUE, labelled "queue", is the only one.
 */
package com.talrabex.biz.playing.player.preload.tea

enum class PreloadType(val label: String) {
  // 预加载、
  QUEUE("queue")
}

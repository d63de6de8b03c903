/*
 * Supplies the processor chain for playback in order: a finished local download first, then the
 * debug test file, then the cache loader, then the online loader. Order matters because the first
 * two pass the request on whenever they do not apply.
 */
package com.talrabex.biz.playing.player.processor

import com.talrabex.common.player.media_player.processor.IDataPipelineProvider
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory

class DataPipelineProvider : IDataPipelineProvider {

  override fun getProcessors(): List<ProcessorFactory> = arrayListOf<ProcessorFactory>().apply {
      // 优先播放已下载的本地文件
      add(LocalFileDataProcessor())
      // 调试模式下播放测试文件
      add(DebugDataProcessor())
      add(CacheSourceLoader())
      add(TrackOnlineSourceLoader())
    }
}

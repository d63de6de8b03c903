/*
 * Source of the ordered ProcessorFactory list that the pipeline runs through.
 */
package com.talrabex.common.player.media_player.processor

import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory

interface IDataPipelineProvider {
  fun getProcessors(): List<ProcessorFactory>
}

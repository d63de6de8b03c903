package com.talrabex.common.player.media_player.processor.callback

import com.talrabex.common.player.media_player.processor.PipelineDeleteInput
import com.talrabex.common.player.media_player.processor.PipelineDeleteOutput
import com.talrabex.common.player.media_player.processor.PipelineInput
import com.talrabex.common.player.media_player.processor.PipelineOutput

interface ProcessorFactory {

    /**
     * createProcessor yields a PipelineOutput and createLoader a PipelineDeleteOutput, so the two
     * results are not interchangeable.
     */
    fun createProcessor(deps: ProcessorFactoryDependencies): PipelineOutput

    fun createLoader(deps: ProcessorFactoryDependencies): PipelineDeleteOutput

    /**
     * Supplies the config, the event sink, and a builder for each output kind.
     */
    interface ProcessorFactoryDependencies {

        fun createProcessorFor(config: PipelineInput): PipelineOutput

        fun createLoaderFor(config: PipelineDeleteInput): PipelineDeleteOutput

        fun getConfig(): PipelineInput?

        fun getEventSink(): PipelineDeleteInput?
    }
}

/**
 * The request a factory works on, as the factories read it: a processing chain always carries its
 * config, a loader chain its event sink.
 */
val ProcessorFactory.ProcessorFactoryDependencies.config: PipelineInput
    get() = getConfig()!!

val ProcessorFactory.ProcessorFactoryDependencies.eventSink: PipelineDeleteInput
    get() = getEventSink()!!

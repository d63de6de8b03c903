/*
 * Pipeline-prefixed names for Input, Output, InputDelete and OutputDelete; each alias is the same
 * type.
 */
package com.talrabex.common.player.media_player.processor

typealias PipelineInput = Input
typealias PipelineOutput = Output
typealias PipelineDeleteInput = InputDelete
typealias PipelineDeleteOutput = OutputDelete

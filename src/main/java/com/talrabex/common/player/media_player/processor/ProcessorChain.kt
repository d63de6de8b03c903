/*
 * Walks a ProcessorFactory list by index. Each call hands the factory at the current index a new
 * chain one step further on, which that factory can call to delegate. The load side carries an
 * Input and the prepare side an InputDelete.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory

class ProcessorChain (private val processors: List<ProcessorFactory>, private val index: Int, private var input: Input? = null, private var inputDelete: InputDelete? = null) :
    ProcessorFactory.ProcessorFactoryDependencies {

  override fun createProcessorFor(input: Input): Output {
    val result = PatchProxy.proxy(arrayOf<Any?>(input), this, quickRedirect, false, 18477)
    if (result.isSupported) {
      return result.result as Output
    }
    if (index >= processors.size) {
      throw AssertionError()
    }
    // With two factories, chain 0 calls factory 0 with chain 1. If factory 0 delegates, chain 1
    // calls factory 1 with chain 2, and any call on chain 2 throws because 2 equals the list size.
    // The argument is passed on, not the field, so a factory may substitute its own input.
    return processors[index].createProcessor(ProcessorChain(processors, index + 1, input))
  }

  override fun createLoaderFor(inputDelete: InputDelete): OutputDelete {
    val result = PatchProxy.proxy(arrayOf<Any?>(inputDelete), this, quickRedirect, false, 18476)
    if (result.isSupported) {
      return result.result as OutputDelete
    }
    if (index >= processors.size) {
      throw AssertionError()
    }
    return processors[index].createLoader(ProcessorChain(processors, index + 1, inputDelete = inputDelete))
  }

  override fun getConfig(): Input? {
    return input
  }

  override fun getEventSink(): InputDelete? {
    return inputDelete
  }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}

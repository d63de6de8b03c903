/*
 * Runs a list of ProcessorFactory objects through ProcessorChain in two phases. load runs the
 * Input side and stores each emitted ExtrasProvider; prepare then feeds the stored value into the
 * InputDelete side. Results and errors reach the caller's ProcessorReporter or ProcessorLogger
 * through small Consumer classes. All subscriptions share one CompositeDisposable, so release
 * stops work started by either method.
 */
package com.talrabex.common.player.media_player.processor

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.media_player.playback.ExtrasProvider
import com.talrabex.common.player.media_player.processor.callback.MediaProcessor
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.player.media_player.processor.callback.ProcessorLogger
import com.talrabex.common.player.media_player.processor.callback.ProcessorReporter
import com.talrabex.common.player.queue.api.IPlayable
import com.ss.ttvideoengine.DataLoaderHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.Scheduler

class DataPipelineRunner(private val processors: List<ProcessorFactory>) : MediaProcessor {
  /**
   * The last ExtrasProvider emitted by load. release does not reset it, so calling prepare after
   * release still sees the old value.
   */
  private var mediaSource: ExtrasProvider? = null
  private val disposables = CompositeDisposable()

  override fun load(playable: IPlayable,
    needShowToast: Boolean,
    scheduler: Scheduler?,
    dataLoaderCacheInfoProvider: (String) -> DataLoaderHelper.DataLoaderCacheInfo?,
    callback: ProcessorReporter) {
    // When PatchProxy reports the call as supported, the body is skipped. The toast flag is passed
    // as a byte: 1 for true, 0 for false.
    if (PatchProxy.proxy(arrayOf<Any?>(playable, (if (needShowToast) 1 else 0).toByte(), scheduler, dataLoaderCacheInfoProvider, callback), this, quickRedirect, false, 18472).isSupported) {
      return
    }
    callback.reportInfo(playable.playableId)
    val input = Input(playable, needShowToast, dataLoaderCacheInfoProvider)
    // The chain starts at index 0, so the first factory decides whether to delegate further. An
    // empty list throws AssertionError here, synchronously and before any subscription.
    val output = ProcessorChain(processors, 0, input).createProcessorFor(input)
    var observable =  output.observable
    // Without a scheduler, values and errors arrive on whatever thread the processor's observable
    // emits on.
    if (scheduler != null) {
      observable = observable.observeOn(scheduler)
    }
    val disposable = observable
        .subscribe(object: Consumer<ExtrasProvider> {
          override fun accept(t: ExtrasProvider) {
            if (PatchProxy.proxy(arrayOf<Any?>(t), this, DataPipelineRunner.quickRedirect, false, 18469).isSupported) {
              return
            }
            // Each emission overwrites the previous one, so if load emits several values, prepare
            // uses the latest.
            mediaSource = t
            callback.reportEvent(output.id, t)
          }
        }, PipelineDeleteErrorHandler(callback, output))
    disposable.addTo(disposables)
  }

  override fun prepare(playable: IPlayable,
    logger: ProcessorLogger) {
    if (PatchProxy.proxy(arrayOf<Any?>(playable, logger), this, quickRedirect, false, 18471).isSupported) {
      return
    }

    // Returns silently if load has not emitted yet, including when load failed.
    val source = mediaSource ?: return
    logger.logInfo(playable.playableId)
    val deleteInput = InputDelete(playable, source)
    // Factories reached through createLoaderFor get a chain whose getConfig is null; only
    // getEventSink is filled.
    val deleteOutput = ProcessorChain(processors, 0, inputDelete = deleteInput).createLoaderFor(deleteInput)
    val disposable = deleteOutput.observable
        .subscribe(PipelineSuccessHandler(deleteOutput, this, logger, playable),
            PipelineErrorHandler(deleteOutput, this, logger, playable))
    disposable.addTo(disposables)
  }

  override fun release() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 18473).isSupported) {
      return
    }
    // clear disposes every load and prepare subscription but leaves the container usable, so load
    // can be called again afterwards.
    disposables.clear()
  }

  private class PipelineErrorHandler (
    private val deleteOutput: OutputDelete,
    private val runner: DataPipelineRunner,
    private val logger: ProcessorLogger,
    private val playable: IPlayable
    ) : Consumer<Any> {

    override fun accept(t: Any) {
      notifyError(t as Throwable)
    }

    fun notifyError(t: Throwable) {
      if (PatchProxy.proxy(arrayOf<Any?>(t), this, quickRedirect, false, 18468).isSupported) {
        return
      }
      logger.logError(deleteOutput.id, t)
    }

    companion object {
      @JvmField
      var quickRedirect: ChangeQuickRedirect? = null
    }
  }

  private class PipelineSuccessHandler (
    private val deleteOutput: OutputDelete,
    private val runner: DataPipelineRunner,
    private val logger: ProcessorLogger,
    private val playable: IPlayable
    ) : Consumer<Any> {
    override fun accept(t: Any) {
      // Items come from an Observable<Boolean>, so each is cast back to Boolean and logged as a
      // state.
      notifySuccess(t as Boolean)
    }

    fun notifySuccess(t: Boolean) {
      if (PatchProxy.proxy(arrayOf<Any?>(t), this, quickRedirect, false, 18467).isSupported) {
        return
      }
      logger.logState(deleteOutput.id, t)
    }

    companion object {
      @JvmField
      var quickRedirect: ChangeQuickRedirect? = null
    }
  }

  private class PipelineDeleteErrorHandler (
    private val reporter: ProcessorReporter,
    private val output: Output
    ) : Consumer<Any> {
    override fun accept(t: Any) {
      // Serves as load's error consumer. Failures are reported under the Output id, which may be
      // null.
      notifyError(t as Throwable)
    }

    fun notifyError(t: Throwable) {
      if (PatchProxy.proxy(arrayOf<Any?>(t), this, quickRedirect, false, 18470).isSupported) {
        return
      }
      reporter.reportFailure(output.id, t)
    }

    companion object {
      @JvmField
      var quickRedirect: ChangeQuickRedirect? = null
    }

  }

  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }

}

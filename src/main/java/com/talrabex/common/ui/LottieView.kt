/*
 * Extends LottieAnimationView so that assets, raw resources, JSON readers and URLs all load
 * through one LottieTask that the view tracks. setCompositionTask first cancels playback and
 * detaches the listeners from the previous task. It then attaches a success listener that applies
 * the composition and a failure listener that logs and reports the error. Each listener detaches
 * both listeners from the task once it fires. Play and resume calls also report, in debug builds,
 * when the view is not visible.
 */
package com.talrabex.common.ui

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.parser.moshi.JsonReader

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.L
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

/**
 * Customer Lottie view.
 *
 */
class LottieView @JvmOverloads constructor(
  context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attributeSet, defStyleAttr) {

  /**
   * Created once and reused across tasks, so the same instance can be removed from whichever task
   * is current.
   */
  private var compositionListener: LottieListener<LottieComposition>? = null

  private var errorListener: LottieListener<Throwable>? = null

  private var compositionTask: LottieTask<LottieComposition>? = null

  override fun setAnimation(assetName: String?) {
    // Null or empty names are ignored, leaving the current animation and its listeners untouched.
    if (assetName.isNullOrEmpty()) {
      return
    }
    setCompositionTask(LottieCompositionFactory.fromAsset(context, assetName))
  }

  override fun setAnimation(rawRes: Int) {
    setCompositionTask(LottieCompositionFactory.fromRawRes(context, rawRes))
  }

  fun setAnimation(reader: JsonReader, cacheKey: String?) {
    setCompositionTask(LottieCompositionFactory.fromJsonReader(reader, cacheKey))
  }

  override fun setAnimationFromUrl(url: String?) {
    setCompositionTask(LottieCompositionFactory.fromUrl(context, url))
  }

  fun setCompositionTask(compositionTask: LottieTask<LottieComposition>) {
    // Must run before compositionTask is replaced, because otherwise the listeners stay on the old
    // task and a late result from it could replace the new animation.
    resetComposition()
    if (compositionListener == null) {
      compositionListener = object : LottieListener<LottieComposition> {
        override fun onResult(composition: LottieComposition) {
          removeCompositionListeners()
          setComposition(composition)
        }
      }
    }

    if (errorListener == null) {
      errorListener = object : LottieListener<Throwable> {
        override fun onResult(throwable: Throwable?) {
          // Logging depends on LazyLogger's level and initializes the logger on demand, while the
          // ExceptionMonitor report below runs in every case.
          if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
            if (!LazyLogger.isInitialized()) {
              LazyLogger.initialize()
            }
            if (throwable == null) {
              ALog.e(LazyLogger.formatTag("CustomerLottieView"), "failed to parse lottie")
            } else {
              ALog.e(LazyLogger.formatTag("CustomerLottieView"), "failed to parse lottie", throwable)
            }
          }
          ExceptionMonitor.report(throwable)
          removeCompositionListeners()
        }
      }
    }

    this.compositionTask = compositionTask
      .addListener(compositionListener!!)
      .addFailureListener(errorListener!!)
  }

  //region File area : resource release

  private fun resetComposition() {
    cancelAnimation()
    removeCompositionListeners()
  }

  private fun removeCompositionListeners() {
    if (null != compositionListener) {
      compositionTask?.removeListener(compositionListener!!)
    }

    if (null != errorListener) {
      compositionTask?.removeFailureListener(errorListener!!)
    }
  }
  //endregion

  //region File area : animation verify

  override fun playAnimation() {
    warnIfNotVisible()
    super.playAnimation()
  }

  override fun resumeAnimation() {
    warnIfNotVisible()
    super.resumeAnimation()
  }

  private fun warnIfNotVisible() {
    if (L.DBG && visibility != VISIBLE) {
      ApmReporter.report(
        "Please ensure Lottie view is visible before invoke playAnimation or resumeAnimation."
      )
    }
  }
  //endregion

  companion object
}

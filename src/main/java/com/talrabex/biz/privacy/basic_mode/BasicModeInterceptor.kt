/*
 * Stops navigation while basic mode is active: requests for the explore tab, the me tab or any id
 * in the business list are cut short before they reach the default navigation. Incoming intents
 * are swallowed and a toast is shown instead. Both checks ask PrivacyServiceProvider on every
 * call, so a change to basic mode takes effect on the next request.
 */
package com.talrabex.biz.privacy.basic_mode

import android.content.Intent
import android.os.Bundle
import androidx.navigation.d
import androidx.navigation.i
import androidx.navigation.xcommon.g
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.privacy.R
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class BasicModeInterceptor(bizBlockIdList: List<Int>, private val navigator: Navigator?) : d {
  private val defaultBlockIds = listOf(R.id.navigation_tab_explore, R.id.navigation_tab_me)
  private val blockIds = bizBlockIdList

  override fun navigate(id: Int, args: Bundle?, navOptions: g?): i {
    // The id check comes first in the condition, so the privacy service is only queried for ids
    // that would be blocked.
    val block = defaultBlockIds.contains(id) || blockIds.contains(id)
    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
      // The logger is initialised lazily, and only when the log level allows debug output.
      if (!LazyLogger.isInitialized()) {
        LazyLogger.init()
      }
      ALog.d(LazyLogger.formatTag("BasicModeInterceptor"), "block: $block")
    }
    return if (block && PrivacyServiceProvider.privacyService?.checkBasicMode() == true) {
      i(true, id, args, navOptions)
    } else {
      super.navigate(id, args, navOptions)
    }
  }

  override fun navigateWithArgs(args: Bundle?, navOptions: g?): i {
    return super.navigateWithArgs(args, navOptions)
  }

  override fun canPop(): Boolean = super.canPop()

  override fun handleIntent(intent: Intent): Boolean {
    // Returning true marks the intent as handled, so the super implementation never sees it while
    // basic mode is on.
    if (PrivacyServiceProvider.privacyService?.checkBasicMode(false) == true) {
      PlayingServiceLocator.getService()?.apply {
        navigator?.apply {
          addNavigationListener(this)
        }
      }

      ToastHelper.showToast(R.string.basic_mode_fun_disable_tips)
      return true
    }

    return super.handleIntent(intent)
  }

  companion object

}

/*
 * Fragment for the privacy page. It inflates the privacy_fragment layout and, after the base
 * delegates, registers a dialog delegate that reports through a privacy policy logger built from
 * the fragment's event context. setupDelegates and onDestroyView each hand off to PatchProxy
 * first. When it reports the call as supported, they skip all their own work, including the super
 * call.
 */
package com.talrabex.biz.privacy.view

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.privacy.PrivacyResource
import com.talrabex.biz.privacy.view.delegate.PrivacyDialogDelegate
import com.talrabex.biz.privacy.view.logger.PrivacyLogger
import com.talrabex.biz.privacy.view.logger.PrivacyPolicyLogger
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class PrivacyFragment : BaseDelegateFragment(Page.getPrivacyPage()) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * This is the only method in the class that is not routed through PatchProxy.
   */
  override fun getContentLayoutId(): Int {
    return PrivacyResource.layout.privacy_fragment
  }

  override fun setupDelegates() {
    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13199).isSupported) {
      return
    }
    super.setupDelegates()
    // The event context is read only after super.setupDelegates() has run, and is passed to the
    // logger that the dialog delegate reports through.
    val eventContext = getEventContext()
    val privacyLogger: PrivacyLogger = PrivacyPolicyLogger(eventContext)
    val privacyAlertDialogDelegate = PrivacyDialogDelegate(this, privacyLogger)
    addDelegate(privacyAlertDialogDelegate)
  }

  override fun onDestroyView() {
    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 13202).isSupported) {
      return
    }
    super.onDestroyView()
  }
}

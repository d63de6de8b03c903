/*
 * Drives a next-step button that is swapped for a progress spinner while work runs. Clicks pass
 * through a debouncing listener to the callback most recently given to setClickListener.
 * showLoadingView and hideLoadingView post the swap onto the root view's message queue.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.framework.BaseWrapper
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.thirdparty.base.R

public class CJPayLoadingBtnWrapper public constructor(view: View, btnText: String) : BaseWrapper(view) {
   private var btnClick: (() -> Unit)? = null
   private var btnText: String = btnText
   private val nextBtn: CJPayCustomButton
   private val progressLoading: ProgressBar

   init {
      this.nextBtn = view.findViewById(com.android.ttcjpaysdk.thirdparty.base.R.id.btn_next_step)
      this.progressLoading = view.findViewById(com.android.ttcjpaysdk.thirdparty.base.R.id.progressBar_loading)
      // Empty text keeps whatever text the layout already gives the button.
      if (!TextUtils.isEmpty(this.btnText)) {
         this.nextBtn.setText(this.btnText)
      }

      this.nextBtn.setOnClickListener(object : CJPayDebouncingOnClickListener() {
         override fun doClick(v: View?) {
            // A click before setClickListener is called does nothing.
            btnClick?.invoke()
         }
      })
   }

   /**
    * Posted, so the change happens later on the view's thread. Hiding restores btnText, or the
    * default string when btnText is empty.
    */
   private fun setLoadingView(isShowLoading: Boolean) {
      this.getRootView().post {
         if (isShowLoading) {
            progressLoading.setVisibility(0)
            nextBtn.setText("")
            nextBtn.setClickable(false)
         } else {
            progressLoading.setVisibility(8)
            nextBtn.setText(if (btnText.length == 0) getContext().getString(R.string.cj_pay_loading_btn_next_step) else btnText)
            nextBtn.setClickable(true)
         }
      }
   }

   public fun setClickListener(click: () -> Unit) {
      this.btnClick = click
   }

   public fun hideLoadingView() {
      this.setLoadingView(false)
   }

   public fun showLoadingView() {
      this.setLoadingView(true)
   }

   /**
    * Only stores the text; it appears at the next hideLoadingView.
    */
   public fun updateBtnText(str: String) {
      this.btnText = str
   }
}

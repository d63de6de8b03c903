/*
 * Wraps a layout that holds two alternative agreement controls: a circle checkbox row and a switch
 * row, each with its own text. The two activate methods swap which row is shown. isChecked,
 * setChecked, getText and getButton all use the checkbox row while it is VISIBLE and the switch
 * row in every other case. Swapping rows does not copy the checked state from one control to the
 * other.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPaySwitch
import com.android.ttcjpaysdk.thirdparty.verify.R

public class NoPwdGuideAgreementButtonWrapper(contentView: View) {
   private val mCJPayCheckBox: CJPayCircleCheckBox
   private val mOneStepPaymentAgreementCheckBox: TextView
   private val mOneStepPaymentAgreementSwitch: TextView
   private val mCJPaySwitch: CJPaySwitch
   private val mRlAgrementSwitch: RelativeLayout
   private val mRlAgrementCheckBox: RelativeLayout

   init {
      this.mCJPayCheckBox = contentView.findViewById(R.id.no_pwd_guide_checkbox)
      this.mOneStepPaymentAgreementCheckBox = contentView.findViewById(R.id.no_pwd_guide_text_agreement_checkbox)
      this.mRlAgrementCheckBox = contentView.findViewById(R.id.no_pwd_agreement_guide_layout_checkbox)
      this.mCJPaySwitch = contentView.findViewById(R.id.no_pwd_guide_switch)
      this.mOneStepPaymentAgreementSwitch = contentView.findViewById(R.id.no_pwd_guide_text_agreement_switch)
      this.mRlAgrementSwitch = contentView.findViewById(R.id.no_pwd_agreement_guide_layout_switch)
   }

   /**
    * Swaps only when the switch row is VISIBLE; if both rows are hidden, nothing changes.
    */
   public fun setCheckBoxActivated() {
      if (this.mRlAgrementSwitch.getVisibility() == 0) {
         this.mRlAgrementSwitch.setVisibility(8)
         this.mRlAgrementCheckBox.setVisibility(0)
      }
   }

   public fun setSwitchActivated() {
      if (this.mRlAgrementCheckBox.getVisibility() == 0) {
         this.mRlAgrementCheckBox.setVisibility(8)
         this.mRlAgrementSwitch.setVisibility(0)
      }
   }

   /**
    * If the checkbox row is hidden, this returns the switch's state even when the switch row is
    * hidden too.
    */
   public fun isChecked(): Boolean {
      val checked: Boolean
      if (this.mRlAgrementCheckBox.getVisibility() == 0) {
         checked = this.mCJPayCheckBox.checkBox.isChecked
      } else {
         checked = this.mCJPaySwitch.isChecked
      }

      return checked
   }

   public fun setChecked(checked: Boolean) {
      if (this.mRlAgrementCheckBox.getVisibility() == 0) {
         this.mCJPayCheckBox.setChecked(checked)
      } else {
         this.mCJPaySwitch.setChecked(checked)
      }
   }

   /**
    * Affects the checkbox only, whichever row is currently shown.
    */
   public fun setCheckBoxStyle(bool: Boolean) {
      this.mCJPayCheckBox.setWithCircleWhenUnchecked(bool)
      this.mCJPayCheckBox.setIESNewStyle(bool)
   }

   public fun getText(): TextView {
      val text: TextView
      if (this.mRlAgrementCheckBox.getVisibility() == 0) {
         text = this.mOneStepPaymentAgreementCheckBox
      } else {
         text = this.mOneStepPaymentAgreementSwitch
      }

      return text
   }

   public fun getButton(): View {
      val button: View
      if (this.mRlAgrementCheckBox.getVisibility() == 0) {
         button = this.mCJPayCheckBox
      } else {
         button = this.mCJPaySwitch
      }

      return button
   }
}

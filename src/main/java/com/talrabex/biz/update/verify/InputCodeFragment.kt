/*
 * Runs the invitation code page, where six typed characters start verification on
 * InvitationCodeViewModel and the page reacts to that model's LiveData. The view model must be
 * obtained before the observers are attached, because the observing step returns early without
 * one. A verification result either colours the hint green and navigates on, or colours it red and
 * clears the field; a verified flag disables input. A KeyboardHelper listener shifts the whole
 * root view up so the field stays visible, and resume and pause show and hide the keyboard.
 */
package com.talrabex.biz.update.verify

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.p
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.update.R
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.util.KeyboardHelper
import com.talrabex.common.ui.view.edit.DigitalCodeEditTextView
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.hideView
import com.talrabex.common.util.ext.view.showView
import com.talrabex.common.util.ext.view.toggleKeyboard
import com.talrabex.common.util.ext.view.translateY
import unnamed.ITasteBuilderService
import unnamed.TasteBuilderServiceLocator

class InputCodeFragment : BaseFragment(Page("invite_code"), Scene("invite_code")) {


    /**
     * Null until onViewCreated has run getLogger.
     */
    private var viewModel: InvitationCodeViewModel? = null

    private var codeEditText: DigitalCodeEditTextView? = null
    private var resultHintView: TextView? = null

    private var rootView: View? = null
    private var keyboardHelper: KeyboardHelper? = null

    private val keyboardListener = object : KeyboardHelper.Listener {

        // 键盘打开时，输入框被键盘遮挡一段距离，这里让输入框的父布局向上移动被遮挡的距离
        override fun onKeyboardHeightChanged(height: Int) {
            val rootViewBottom = rootView?.bottom ?: 0
            val codeEditTextBottom = codeEditText?.bottom ?: 0
            // Example: a root bottom of 1000 and a field bottom of 700 leave 300 pixels; a 400
            // pixel keyboard shifts the root by -100, while a 250 pixel one leaves it where it is.
            val filledHeight = rootViewBottom - codeEditTextBottom
            if (filledHeight < height) {
                rootView?.translateY(filledHeight - height)
            }
        }

        // 键盘关闭时将输入框还原
        override fun onKeyboardHidden() {
            rootView?.translateY(0)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.outertest_fragment_input_code
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the view model, which must happen before the observers below are attached.
        getLogger()
        initView(view)
        dispatchEnterAnimationStart()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens whenever the page becomes active and closes on pause, so it never
        // lingers over other pages.
        codeEditText?.toggleKeyboard(true)
    }

    override fun onPause() {
        super.onPause()
        codeEditText?.toggleKeyboard(false)
    }

    private fun initView(view: View) {
        rootView = view
        keyboardHelper = KeyboardHelper(view, context)
        keyboardHelper?.register(keyboardListener)

        codeEditText = view.findViewById(R.id.outertest_et_code)
        codeEditText?.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // Any edit hides the previous result, so a stale message disappears as soon as the
                // user types again.
                resultHintView?.run { hideView() }
                // Verification is requested only when the length is exactly six; shorter or longer
                // input does nothing.
                if (s.toString().length == 6) {
                    viewModel?.verifyInvitationCode(s.toString())
                }
            }
        })

        resultHintView = view.findViewById(R.id.outertest_tv_result_hint)
    }

    private fun getLogger() {
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // this page.
        viewModel = ViewModelProviders.of(this).get(InvitationCodeViewModel::class.java)
        viewModel?.setEventContextValue(getEventContext())
    }

    private fun dispatchEnterAnimationStart() {
        viewModel ?: return
        // All observers are bound to this fragment's lifecycle and skip null values.
        viewModel?.messageLiveData?.observeNotNull(this) { message ->
            resultHintView?.showView()
            resultHintView?.text = message
        }
        viewModel?.verifyingLiveData?.observeNotNull(this) { verifiedSuccess ->
            if (verifiedSuccess) {
                resultHintView?.setTextColor(getColor2(R.color.common_green))
                dispatchExitAnimationEnd()
            } else {
                // Clearing the text fires afterTextChanged, which hides the hint, so the hint is
                // shown again after this.
                codeEditText?.setText("")
                resultHintView?.setTextColor(getColor2(R.color.common_red))
                resultHintView?.showView()
            }
        }
        viewModel?.loadingState?.observeNotNull(this) { state ->
            setFragmentLoadState(state)
        }

        viewModel?.verifiedLiveData?.observeNotNull(this) {
            // A verified code locks the field so no further code can be typed.
            codeEditText?.isEnabled = !it
        }
    }

    private fun dispatchExitAnimationEnd() {
        // 需要曲风构建时进入曲风构建页面，否则回到PlayPage
        val tasteBuilderService: ITasteBuilderService? = TasteBuilderServiceLocator.getTasteBuilderService()
        // A missing service counts as false and leads to the play tab branch.
        if (tasteBuilderService?.shouldShowTasteBuilder() == true) {
            callEnterAnimationEnd()
        } else {
            // The playing service is released before returning to the play tab.
            PlayingServiceLocator.getPlayingService()?.release()
            callEnterAnimationStart()
        }
    }

    /**
     * 跳转到PlayPage，同时弹出PlayPage之上的后退堆栈
     */
    private fun callEnterAnimationStart() {
        val navOptions = p.a_2()
            .a(R.id.navigation_tab_play, false)
            .a()
        getNavigator()?.navigate(R.id.navigation_tab_play, null, navOptions)
    }

    /**
     *  跳转到TasteBuilder, 不改变后退堆栈。
     */
    private fun callEnterAnimationEnd() {
        getNavigator()?.navigate(R.id.navigation_tab_taste_builder)
    }

    companion object

}

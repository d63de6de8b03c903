/*
 * Provides a bottom sheet dialog that moves its sheet in and out with its own vertical translate
 * animations instead of window animations. onCreate turns off window animations, makes the window
 * full size and sets the subclass layout, which causes onContentChanged to look up the sheet
 * container and the cancel button. show() runs the normal show and then animates the sheet in,
 * while dismiss() animates it out and closes the dialog only when that animation ends. Each
 * animator field also blocks a second show or hide while one is running. onStart posts a task that
 * opens the sheet fully expanded.
 */
package com.talrabex.common.ui.actionsheet

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.services.apm.api.a_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talrabex.common.ui.R
import com.talrabex.common.ui.anim.TranslateYAnimator
import com.talrabex.common.util.ext.getColor2

/**
 * BottomSheetDialog
 *若要自定义ActionSheet样式，请继承自该类，并实现 {@link getLayoutResId} 方法。*/
abstract class BaseActionSheetDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * Looked up in initBottomSheet; while it is null, show and dismiss do not animate.
     */
    private var bottomSheetLayout: FrameLayout? = null
    //点击其他view关闭动画
    private var dismissAnimator: TranslateYAnimator? = null
    //显示动画
    private var showAnimator: TranslateYAnimator? = null
    private var touchOutsideView: View? = null
    /**
     * Gets onConfirm when the show animation ends and onCancel when the hide animation ends, and
     * is cleared by dismissImmediately.
     */
    private var dismissCallback: ActionSheetCallback? = null

    /**
     * Returning null makes onCreate skip setContentView.
     */
    abstract fun getLayoutResId(): Int?

    //true才能show
    open fun canShow(): Boolean =true

    /**
     *  正常显示
     */
    override fun show() {
        // 如果禁用弹窗，就直接返回
        if (!canShow()) {
            // When canShow() is false, neither the dialog nor the animation is shown.
            return
        }
        // Called first because the first show runs onCreate, which sets the content and looks up
        // the sheet container.
        super.show()
        bottomSheetLayout?:return
        //动画未结束时不重复弹出
        if(showAnimator!=null){
            // A repeated show while the animation is still running leaves the dialog visible
            // without starting a second animator.
            return
        }
        //弹出动画
        showAnimator = TranslateYAnimator(1f, 0f, window!!)
        // Starts at 1f and ends at 0f, the reverse of the dismiss animator.
        showAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                dismissCallback?.onConfirm()
                // Clearing the field lets a later show() animate again.
                showAnimator = null
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        showAnimator?.attachView(bottomSheetLayout!!)
    }

    /**
     * window 默认调用
     */
    final override fun onContentChanged() {
        // Runs after setContentView, so the views can be looked up; it is final, so subclasses
        // override initViews instead.
        initViews()
    }

    /**
     * Closes at once without the hide animation, and only while the decor view is attached, so the
     * callback is not cleared for a dialog that is not showing.
     */
    fun dismissImmediately() {
        val decorView = window?.decorView
        if (decorView?.isAttachedToWindow == true) {
            super.dismiss()
            dismissCallback = null
        }
    }

    /**
     * 默认调用
     */
    open fun initViews() {
        initBottomSheet()
        bindCancelButton()
    }

    private fun initBottomSheet() {
        bottomSheetLayout = window?.findViewById(R.id.design_bottom_sheet)
        // Transparent, so the background of the subclass layout is what shows.
        bottomSheetLayout?.setBackgroundColor(getColor2(android.R.color.transparent))
        touchOutsideView = window?.findViewById(R.id.touch_outside)

    }

    private fun bindCancelButton() {
        // Optional: if the layout has no view with this id, no click handler is set; clicking uses
        // the animated dismiss.
        window?.findViewById<TextView>(R.id.ui_tv_action_sheet_cancel)?.setOnClickListener {
            // 也就是点击取消也是调用的 dismiss 方法，只是动画结束的时候另一个方法进行了判断一下
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //禁用动画，因为需要自己处理显示时的动画
        window?.setWindowAnimations(-1)
        super.onCreate(savedInstanceState)
        // Resizes the window when the soft keyboard opens; the zero padding removes the decor
        // view's insets.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.decorView?.setPadding(0, 0, 0, 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.navigationBarColor = getColor2(R.color.color_set_c6)
        }
        val attributes = window?.attributes
        // Full width and height, so the sheet can slide across the whole window; the attributes
        // are assigned back so the window applies them.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.let {
            window?.attributes = it
        }
        setContentView(getLayoutResId()?: return)
    }

    /**
     * 消失dialog
     */
    override fun dismiss() {
        val decorView = window?.decorView
        // 如果当前的 Dialog 正在关闭或者没有显示在界面上就 return
        if (decorView?.isAttachedToWindow == true) {
            bottomSheetLayout?:return
            // A repeated dismiss while the hide animation runs is ignored.
            if(dismissAnimator!=null){
                return
            }
            // The duration is in milliseconds, so the sheet slides out over 400 ms.
            dismissAnimator = TranslateYAnimator(0f, 1f, window!!)
            dismissAnimator?.duration=400
            dismissAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    //动画结束时触发消失dialog的函数
                    dismissCallback?.onCancel()
                    // dialog 内容是否还在
                    val decorView = window?.decorView
                    // The field is cleared only when the dialog is still attached at the end.
                    if(decorView?.isAttachedToWindow == true){
                        dismissImmediately()
                        dismissAnimator = null
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // The dim is removed as soon as the slide starts, not after it ends.
                    window?.setDimAmount(0f)
                }
            })
            dismissAnimator?.attachView(bottomSheetLayout!!)
        }
    }

    /**
     *
     * 设置应该展开状态
     *
     */
    private fun setupBottomSheetBehavior() {
        // Without this root id, the error is passed to a_2.a and the sheet keeps its default
        // behavior.
        if (this.findViewById<View>(R.id.ui_action_sheet_root_layout) == null) {
            a_2.a(IllegalStateException("root view not found, you should set the root view with id: ui_action_sheet_root_layout"))
            return
        }
        bottomSheetLayout?.let {
            val behavior = BottomSheetBehavior.from(it)
            // Opened fully; with skipCollapsed, dragging down hides the sheet instead of stopping
            // at the peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    override fun onStart() {
        super.onStart()
        //禁用动画，因为需要自己处理显示时的动画
        window?.setWindowAnimations(-1)
        // Posted so it runs after layout, when the sheet's views are attached.
        bottomSheetLayout?.post(Runnable {
            setupBottomSheetBehavior()
        })
    }
}

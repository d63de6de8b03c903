/*
 * Builds and shows a configurable alert dialog with an optional title, message, bitmap and up to
 * three buttons. A nested Builder collects settings and copies them into the dialog's private
 * fields in build(); onCreate then reads those fields once to choose a layout, fill the views and
 * lay out the buttons horizontally or vertically. Every non-trivial method first calls
 * PatchProxy.proxy with its arguments and its own fixed number. When the returned result reports
 * isSupported, the method returns early, or returns the proxied result, and skips its body.
 */
package com.talrabex.common.ui.alert

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.ResourceIds

/**
 * Dialog whose fields must all be set before onCreate runs, because onCreate reads them only once.
 * Builder.build() sets them directly. Apart from setTitle, changing a field after show has no
 * effect on the views already built.
 */
open class CommonDialog(activityContext: Activity) : AlertDialogBase(activityContext) {

    /**
     * Kept as an Activity rather than a plain Context so hideSoftKeyboard can read the activity's
     * currently focused view.
     */
    private val activity: Activity = activityContext

    /**
     * An empty or null text hides the positive button; onCreate decides this with
     * TextUtils.isEmpty.
     */
    private var positiveText: CharSequence? = null
    /**
     * When null, a click on the positive button dismisses the dialog. When set, the listener is
     * called instead and the dialog stays open unless the listener closes it.
     */
    private var positiveListener: DialogInterface.OnClickListener? = null

    private var negativeText: CharSequence? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    private var neutralText: CharSequence? = null
    private var neutralListener: DialogInterface.OnClickListener? = null

    /**
     * Passed to setOnCancelListener in onCreate, so it only fires for cancels that happen after
     * the dialog is created.
     */
    private var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * One flag drives three behaviours: back-key cancel, cancel on outside touch, and the default
     * root-view click that dismisses the dialog.
     */
    private var cancelable: Boolean = false

    private var dialogClickListener: DialogInterface.OnClickListener? = null
    private var keyListener: DialogInterface.OnKeyListener? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * Only LEFT changes the layout and gives start-aligned, vertically centred text; null and
     * CENTER both centre the message.
     */
    private var messageAlign: MessageAlign? = null
    private var image: Bitmap? = null

    /**
     * Read only by setupVerticalButtons; the horizontal layout ignores it.
     */
    private var positiveBtnPosition: PositiveBtnPosition = PositiveBtnPosition.TOP

    /**
     * Null lets onCreate pick the arrangement from how many buttons have text; a non-null value
     * forces that arrangement.
     */
    private var arrangeType: ArrangeType? = null

    /**
     * Selects which of the two content layouts onCreate inflates; DOWN picks the title-down layout
     * and UP, the default, picks the title-up layout.
     */
    private var position: Position = Position.UP

    /**
     * When non-null, this replaces the default root-view click that dismisses the dialog, whatever
     * the cancelable flag is.
     */
    private var viewClickListener: View.OnClickListener? = null

    /**
     * Where the positive button goes in the vertical arrangement: the top slot or the separate
     * bottom slot.
     */
    enum class PositiveBtnPosition {
        TOP, BOTTOM;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Stores the title and, if the title view is already reachable, shows or hides it right away.
     * The safe casts turn a missing view into a no-op, so a call made before the content view
     * exists only stores the value, and onCreate applies it later.
     */
    override fun setTitle(title: CharSequence?) {
        if (PatchProxy.proxy(
                arrayOf(title), this, quickRedirect, false,
                19292
            ).isSupported
        ) return
        this.title = title
        if (TextUtils.isEmpty(this.title)) {
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as? TextView)?.visibility =
                View.GONE
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as? TextView)?.text = this.title
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as? TextView)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Resolves the resource with getString, so the text arrives as a plain String, then goes
     * through the CharSequence overload.
     */
    override fun setTitle(titleId: Int) {
        if (PatchProxy.proxy(
                arrayOf(titleId), this, quickRedirect, false,
                19294
            ).isSupported
        ) return
        setTitle(context.getString(titleId))
    }

    /**
     * Hides the keyboard for whatever view has focus in the owning activity, not in the dialog. It
     * runs in onCreate so a keyboard left open behind the dialog is closed.
     */
    private fun hideSoftKeyboard() {
        if (PatchProxy.proxy(
                arrayOf(), this, quickRedirect, false,
                19288
            ).isSupported
        ) return
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If no view is currently served by the input method, there is nothing to hide.
        if (!imm.isActive) {
            return
        }
        // With no focused view there is no window token, and the call is skipped.
        val focusedView: View? = activity.currentFocus
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(
                focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, at density 2.75,
     * 24dp gives 66.5 and becomes 66, and 10dp gives 28.0 and becomes 28. Callers here pass only
     * positive values, which is where this rounding holds.
     */
    fun dpToPx(dp: Float): Int {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(dp), this, quickRedirect, false,
            19290
        )
        return if (proxy.isSupported) proxy.result as Int else {
            // Get the screen's density scale
            val scale = context.resources.displayMetrics.density
            // Convert the dps to pixels, based on density scale
            (dp * scale + 0.5f).toInt()
        }
    }

    /**
     * Open so subclasses can put other content in the frame. By default it hides the whole frame
     * when there is no bitmap; otherwise it adds a full-width, centre-cropped ImageView with a
     * 24dp top margin and a 10dp bottom margin.
     */
    open fun addImageView(
        context: Context,
        parent: FrameLayout
    ) {
        if (PatchProxy.proxy(
                arrayOf(context, parent), this, quickRedirect, false,
                19287
            ).isSupported
        ) return
        if (image == null) {
            parent.visibility = View.GONE
        } else if (image != null) {
            // Width matches the frame and height wraps the bitmap, so CENTER_CROP mainly affects
            // how the image fits across the width.
            val fl = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val imageView = ImageView(context)
            imageView.setImageBitmap(image)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            fl.topMargin = dpToPx(24f)
            fl.bottomMargin = dpToPx(10f)
            parent.addView(imageView, fl)
        }
    }

    /**
     * Runs the whole setup once, in this order: window flag, keyboard hide, super, content view,
     * text views, image, buttons, then listeners and cancel behaviour. The views it looks up exist
     * only after setContentView, so everything that touches views must stay after that call.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState), this, quickRedirect, false,
                19289
            ).isSupported
        ) return
        // Sets FLAG_ALT_FOCUSABLE_IM on its own, without FLAG_NOT_FOCUSABLE. This flips how the
        // dialog window relates to the input method, so the dialog does not bring up the soft
        // keyboard. The window must exist here, or the non-null assertion throws.
        this.window!!.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        hideSoftKeyboard()
        // Called before setContentView so the base dialog finishes its own setup before this class
        // installs its layout.
        super.onCreate(savedInstanceState)
        // Contentview
        setContentView(
            if (position == Position.DOWN) ResourceIds.LayoutIds.ui_dialog_common_title_down
            else ResourceIds.LayoutIds.ui_dialog_common_title_up
        )
        // Unlike setTitle, these casts are unsafe, so both chosen layouts must contain ui_tvTitle
        // as a TextView.
        if (!TextUtils.isEmpty(title)) {
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as TextView).text = title
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as TextView).visibility =
                View.VISIBLE
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvTitle) as TextView).visibility =
                View.GONE
        }
        // A null or empty message hides the message view, and alignment is only applied when there
        // is text to show.
        if (!TextUtils.isEmpty(message)) {
            (findViewById(ResourceIds.IdRes.ui_tvMessage) as TextView).text = message
            (findViewById(ResourceIds.IdRes.ui_tvMessage) as TextView).visibility =
                View.VISIBLE
            // The when has only one explicit case, so any value other than LEFT, including null,
            // gives Gravity.CENTER.
            val gravity = when (messageAlign) {
                MessageAlign.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                else -> Gravity.CENTER
            }
            (findViewById(ResourceIds.IdRes.ui_tvMessage) as TextView).gravity =
                gravity
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvMessage) as TextView).visibility =
                View.GONE
        }
        // add ImageView
        addImageView(context, findViewById(ResourceIds.IdRes.ui_flContent) as FrameLayout)

        // Buttons
        val hasPositiveBtn = !TextUtils.isEmpty(positiveText)
        // Presence of each button is judged by its text alone; a listener without text gives no
        // button.
        val hasNeutralBtn = !TextUtils.isEmpty(neutralText)
        val hasNegativeBtn = !TextUtils.isEmpty(negativeText)
        // With no forced arrangement, vertical is chosen only when all three buttons have text.
        // For example, positive plus negative with no neutral text goes horizontal, and all three
        // go vertical. With no buttons at all, the horizontal stub is still inflated, with every
        // button hidden.
        when (arrangeType) {
            null -> {
                if (hasPositiveBtn && hasNeutralBtn && hasNegativeBtn) {
                    setupVerticalButtons(hasPositiveBtn, hasNeutralBtn, hasNegativeBtn)
                } else {
                    setupHorizontalButtons(hasPositiveBtn, hasNeutralBtn, hasNegativeBtn)
                }
            }
            ArrangeType.HORIZONTAL -> setupHorizontalButtons(
                hasPositiveBtn,
                hasNeutralBtn,
                hasNegativeBtn
            )
            ArrangeType.VERTICAL -> setupVerticalButtons(
                hasPositiveBtn,
                hasNeutralBtn,
                hasNegativeBtn
            )
            else -> {
            }
        }

        // setup properties
        setOnCancelListener(cancelListener)
        // Listeners are attached only here, so any set on the dialog before onCreate are replaced
        // by the Builder's values, even when those values are null.
        setOnDismissListener(dismissListener)
        // The same flag controls both back-key cancellation and cancelling on a touch outside the
        // window.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setOnKeyListener(keyListener)
        // The default root click is installed only when the dialog is cancelable and no custom
        // click listener was given.
        if (cancelable && viewClickListener == null) {
            this.getRootView()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(v), this, quickRedirect, false,
                            19279
                        ).isSupported
                    ) return
                    // Calls dismiss, not cancel, so the cancel listener is not triggered by this
                    // root click; only the dismiss listener runs.
                    dismiss()
                }
            })
        }
        // Runs after the default branch and replaces any root click, whether or not the dialog is
        // cancelable.
        if (viewClickListener != null) {
            this.getRootView()?.setOnClickListener(viewClickListener)
        }
    }

    /**
     * Inflates the horizontal button stub, then shows or hides each button and the divider paired
     * with it. Inflation must happen at most once per content view: after inflating, the stub
     * leaves the hierarchy, so a second lookup would not find it as a ViewStub.
     */
    private fun setupHorizontalButtons(
        hasPositiveBtn: Boolean,
        hasNeutralBtn: Boolean,
        hasNegativeBtn: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(hasPositiveBtn, hasNeutralBtn, hasNegativeBtn),
                this, quickRedirect, false,
                19291
            ).isSupported
        ) return
        (findViewById(ResourceIds.IdRes.ui_llHorizontalButtons) as ViewStub).inflate()

        // ui_horizontalDivider2 is shown and hidden together with the positive button, so it
        // appears only when that button is present.
        if (hasPositiveBtn) {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalPositive) as TextView).visibility = View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_horizontalDivider2) as View).visibility = View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalPositive) as TextView).text =
                positiveText
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalPositive) as TextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(v), this, quickRedirect, false,
                                19280
                            ).isSupported
                        ) return
                        // The elvis fallback runs only when positiveListener is null. A listener
                        // that is set receives BUTTON_POSITIVE and must dismiss the dialog itself
                        // if it should close.
                        positiveListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_POSITIVE) ?: dismiss()
                    }
                })
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalPositive) as TextView).visibility =
                View.GONE
            (findViewById(ResourceIds.IdRes.ui_horizontalDivider2) as View).visibility = View.GONE
        }
        // ui_horizontalDivider1 follows the neutral button in the same way, showing only when that
        // button is present.
        if (hasNeutralBtn) {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNeutral) as TextView).visibility =
                View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_horizontalDivider1) as View).visibility = View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNeutral) as TextView).text =
                neutralText
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNeutral) as TextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(v), this, quickRedirect, false,
                                19281
                            ).isSupported
                        ) return
                        neutralListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_NEUTRAL) ?: dismiss()
                    }
                })
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNeutral) as TextView).visibility =
                View.GONE
            (findViewById(ResourceIds.IdRes.ui_horizontalDivider1) as View).visibility = View.GONE
        }
        // The negative button has no paired divider here; only its own visibility, text and click
        // are set.
        if (hasNegativeBtn) {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNegative) as TextView).visibility =
                View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNegative) as TextView).text =
                negativeText
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNegative) as TextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(v), this, quickRedirect, false,
                                19282
                            ).isSupported
                        ) return
                        // Same fallback as the other buttons: dismiss only when no negative
                        // listener was given.
                        negativeListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_NEGATIVE) ?: dismiss()
                    }
                })
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvHorizontalNegative) as TextView).visibility =
                View.GONE
        }
    }

    /**
     * Inflates the vertical button stub and fills up to four slots: positive at the top or in a
     * separate bottom slot, then neutral and negative. Each slot has its own divider. The same
     * single-inflation rule as the horizontal arrangement applies.
     */
    private fun setupVerticalButtons(
        hasPositiveBtn: Boolean,
        hasNeutralBtn: Boolean,
        hasNegativeBtn: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(hasPositiveBtn, hasNeutralBtn, hasNegativeBtn),
                this, quickRedirect, false,
                19293
            ).isSupported
        ) return
        (findViewById(ResourceIds.IdRes.ui_llVerticalButtons) as ViewStub).inflate()

        if (hasPositiveBtn) {
            // TOP uses the upper positive slot. BOTTOM hides that slot and ui_verticalDivider1,
            // and shows ui_verticalDivider3 together with ui_tvVerticalPositiveBottom.
            if (positiveBtnPosition == PositiveBtnPosition.TOP) {
                (findViewById(ResourceIds.IdRes.ui_tvVerticalPositive) as TextView).visibility =
                    View.VISIBLE
                (findViewById(ResourceIds.IdRes.ui_tvVerticalPositive) as TextView).text =
                    positiveText
                (findViewById(ResourceIds.IdRes.ui_tvVerticalPositive) as TextView).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(v), this, quickRedirect, false,
                                    19284
                                ).isSupported
                            ) return
                            // Reports BUTTON_POSITIVE from the top slot; without a listener the
                            // click dismisses the dialog.
                            positiveListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_POSITIVE) ?: dismiss()
                        }
                    })
            } else {
                (findViewById(ResourceIds.IdRes.ui_verticalDivider1) as View).visibility = View.GONE
                (findViewById(ResourceIds.IdRes.ui_tvVerticalPositive) as TextView).visibility =
                    View.GONE
                (findViewById(ResourceIds.IdRes.ui_verticalDivider3) as View).visibility =
                    View.VISIBLE
                (findViewById(ResourceIds.IdRes.ui_tvVerticalPositiveBottom) as TextView).also {
                    // This bottom slot has its own click handler, which reports the same
                    // BUTTON_POSITIVE value as the top slot.
                    it.visibility = View.VISIBLE
                    it.text = positiveText
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(v), this, quickRedirect, false,
                                    19283
                                ).isSupported
                            ) return
                            // Same fallback as the top slot: with no listener the click dismisses
                            // the dialog.
                            positiveListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_POSITIVE) ?: dismiss()
                        }
                    })
                }
            }
        } else {
            (findViewById(ResourceIds.IdRes.ui_tvVerticalPositive) as TextView).visibility =
                View.GONE
        }
        // The neutral branch runs after the positive branch, so when a neutral button exists it
        // sets ui_verticalDivider1 back to visible, even if the BOTTOM positive branch hid it.
        if (hasNeutralBtn) {
            (findViewById(ResourceIds.IdRes.ui_verticalDivider1) as View).visibility = View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNeutral) as TextView).visibility =
                View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNeutral) as TextView).text =
                neutralText
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNeutral) as TextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(v), this, quickRedirect, false,
                                19285
                            ).isSupported
                        ) return
                        // Reports BUTTON_NEUTRAL; without a neutral listener the click dismisses
                        // the dialog.
                        neutralListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_NEUTRAL) ?: dismiss()
                    }
                })
        } else {
            (findViewById(ResourceIds.IdRes.ui_verticalDivider1) as View).visibility = View.GONE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNeutral) as TextView).visibility =
                View.GONE
        }
        // ui_verticalDivider2 follows the negative button, showing only when that button is
        // present.
        if (hasNegativeBtn) {
            (findViewById(ResourceIds.IdRes.ui_verticalDivider2) as View).visibility = View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNegative) as TextView).visibility =
                View.VISIBLE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNegative) as TextView).text =
                negativeText
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNegative) as TextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(v), this, quickRedirect, false,
                                19286
                            ).isSupported
                        ) return
                        // Reports BUTTON_NEGATIVE; without a negative listener the click dismisses
                        // the dialog.
                        negativeListener?.onClick(this@CommonDialog, DialogInterface.BUTTON_NEGATIVE) ?: dismiss()
                    }
                })
        } else {
            (findViewById(ResourceIds.IdRes.ui_verticalDivider2) as View).visibility = View.GONE
            (findViewById(ResourceIds.IdRes.ui_tvVerticalNegative) as TextView).visibility =
                View.GONE
        }
    }

    /**
     * Collects settings through chained setters, then build() copies them into a dialog made by
     * create(). Nothing touches the dialog's views until it is shown, so setters can be called in
     * any order. A later call to the same setter overwrites the earlier value.
     */
    open class Builder(mContext: Activity) {
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null

        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null

        private var neutralText: CharSequence? = null
        private var neutralListener: DialogInterface.OnClickListener? = null

        private var cancelListener: DialogInterface.OnCancelListener? = null

        private var cancelable: Boolean = false

        private var dialogClickListener: DialogInterface.OnClickListener? = null
        private var keyListener: DialogInterface.OnKeyListener? = null

        private var dismissListener: DialogInterface.OnDismissListener? = null

        private var title: CharSequence? = null
        private var message: CharSequence? = null
        /**
         * Starts as CENTER, so a built dialog gets centred text unless a caller changes this
         * field.
         */
        private var messageAlign: MessageAlign? = MessageAlign.CENTER
        private var image: Bitmap? = null
        private var viewClickListener: View.OnClickListener? = null
        /**
         * Used to resolve string resources in the setters and as the dialog's owner in create().
         */
        private val activity: Activity = mContext

        private var arrangeType: ArrangeType? = null

        private var position: Position = Position.UP

        private var positiveBtnPosition: PositiveBtnPosition = PositiveBtnPosition.TOP

        /**
         * Open hook that only constructs the dialog; build() fills in every field afterwards. A
         * subclass can return its own CommonDialog subclass and still get all Builder settings
         * copied in.
         */
        open fun create(): CommonDialog {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                quickRedirect,
                false,
                19271
            )
            if (result.isSupported) {
                return result.result as CommonDialog
            }
            val dialog: CommonDialog
            dialog = CommonDialog(activity)
            return dialog
        }

        /**
         * Shorthand for build() followed by show(); it returns the dialog so the caller can
         * dismiss it later.
         */
        fun show(): CommonDialog {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                quickRedirect,
                false,
                19269
            )
            if (result.isSupported) {
                return result.result as CommonDialog
            }
            val dialog = build()
            dialog.show()
            return dialog
        }

        /**
         * Writes each Builder field straight into the dialog's private fields. This works because
         * a nested class can reach the outer class's private members. Any new setting must be
         * copied here, or onCreate will never see it.
         */
        fun build(): CommonDialog {
            val result = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                quickRedirect,
                false,
                19262
            )
            if (result.isSupported) {
                return result.result as CommonDialog
            }
            // Goes through create() rather than the constructor so subclass overrides of create()
            // take effect.
            val dialog = create()
            dialog.dialogClickListener = dialogClickListener
            dialog.cancelListener = cancelListener
            dialog.dismissListener = dismissListener
            dialog.title = title
            dialog.message = message
            dialog.messageAlign = messageAlign
            dialog.dialogClickListener = dialogClickListener
            dialog.neutralListener = neutralListener
            dialog.positiveListener = positiveListener
            dialog.negativeListener = negativeListener
            dialog.negativeText = negativeText
            dialog.positiveText = positiveText
            dialog.neutralText = neutralText
            dialog.cancelable = cancelable
            dialog.keyListener = keyListener
            dialog.image = image
            dialog.arrangeType = arrangeType
            dialog.position = position
            dialog.positiveBtnPosition = positiveBtnPosition
            dialog.viewClickListener = viewClickListener
            return dialog
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param resourceTextId The resourceId of the text to display in the positive button
         * @param listener       The [android.content.DialogInterface.OnClickListener]
         * to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setPositiveButton(
            resourceTextId: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val result = PatchProxy.proxy(
                arrayOf(resourceTextId, listener),
                this,
                quickRedirect,
                false,
                19263
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            // getText keeps any styling in the resource string, unlike the dialog's own
            // setTitle(Int), which uses getString.
            positiveText = activity.getText(resourceTextId)
            positiveListener = listener
            return this
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param text     The text to display in the positive button
         * @param listener The [android.content.DialogInterface.OnClickListener] to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setPositiveButton(
            text: CharSequence,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val result = PatchProxy.proxy(
                arrayOf(text, listener),
                this,
                quickRedirect,
                false,
                19255
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            positiveText = text
            positiveListener = listener
            return this
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param resourceTextId The resourceId of the text to display in the negative button
         * @param listener       The [android.content.DialogInterface.OnClickListener]
         * to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setNegativeButton(
            resourceTextId: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val result = PatchProxy.proxy(
                arrayOf(resourceTextId, listener),
                this,
                quickRedirect,
                false,
                19260
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            negativeText = activity.getText(resourceTextId)
            negativeListener = listener
            return this
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param text     The text to display in the negative button
         * @param listener The [android.content.DialogInterface.OnClickListener] to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setNegativeButton(
            text: CharSequence,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            val result = PatchProxy.proxy(
                arrayOf(text, listener),
                this,
                quickRedirect,
                false,
                19256
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            negativeText = text
            negativeListener = listener
            return this
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @param cancelable The flag
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setCancelable(cancelable: Boolean): Builder {
            // One of the few setters with no PatchProxy check; it always stores the flag and
            // returns this Builder.
            this.cancelable = cancelable
            return this
        }

        /**
         * Sets the callback that will be called when the dialog is canceled.
         *
         * @param onCancelListener The listener
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            val result = PatchProxy.proxy(
                arrayOf(onCancelListener),
                this,
                quickRedirect,
                false,
                19272
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            // Replaces any earlier cancel listener; only the last one set reaches the dialog.
            cancelListener = onCancelListener
            return this
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setTitle2(titleId: Int): Builder = setTitle(titleId)

        /**
         * Resolves the title with getText at call time, so the current resources of the activity
         * decide the text.
         */
        fun setTitle(titleId: Int): Builder {
            val result = PatchProxy.proxy(
                arrayOf(titleId),
                this,
                quickRedirect,
                false,
                19273
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            title = activity.getText(titleId)
            return this
        }

        /**
         * Set the title displayed in the dialog.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setTitle(title: CharSequence): Builder {
            val result = PatchProxy.proxy(
                arrayOf(title),
                this,
                quickRedirect,
                false,
                19267
            )
            if (result.isSupported) {
                return result.result as Builder
            }
            this.title = title
            return this
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @param message The resource id of the message to display
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setMessage(message: Int): Builder {
            // The Int overload treats its argument as a string resource id and resolves it at once
            // through the activity.
            val result = PatchProxy.proxy(arrayOf(message), this, quickRedirect, false, 19264)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.message = activity.getText(message)
            return this
        }

        /**
         * Set the message to display.
         *
         * @param message The message to display
         * @return This Builder object to allow for chaining of calls to set methods
         */
        fun setMessage(message: CharSequence): Builder {
            // Stores the text as given. An empty value later hides the message view in onCreate.
            val result = PatchProxy.proxy(arrayOf(message), this, quickRedirect, false, 19258)
            if (result.isSupported) {
                return result.result as Builder
            }
            this.message = message
            return this
        }

        /**
         * Passing null restores the default root-click behaviour, which depends on the cancelable
         * flag; this setter has no PatchProxy check.
         */
        fun setViewClickListener(listener: View.OnClickListener?): Builder {
            viewClickListener = listener
            return this
        }

        /**
         * Shared by every Builder instance and passed into each PatchProxy.proxy call the Builder
         * makes.
         */
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Forces the button arrangement; leaving arrangeType null lets onCreate decide from how many
     * buttons have text.
     */
    enum class ArrangeType {
        HORIZONTAL, VERTICAL
    }

    /**
     * Chooses between the title-up and title-down content layouts in onCreate.
     */
    enum class Position {
        UP, DOWN
    }

    /**
     * Message text alignment; only LEFT changes the default centred gravity.
     */
    enum class MessageAlign {
        LEFT, CENTER;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Shared by every dialog instance and passed into each PatchProxy.proxy call the dialog makes,
     * including those in its anonymous click listeners.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * A bottom-sheet comment composer for text entry, built around one EditText whose edits pass
 * through afterTextChanged to updateSendState, the change callback and updateLeftCount. Together
 * these gate the send button, show an animated, vibrating remaining-character counter and align
 * the send icon to the line count. Callers set the hint and intro-entry flags through showComment,
 * which binds the views and then calls show; show forces the keyboard up, re-attaches the watcher
 * and refreshes the counter. dismiss restores the window's soft-input mode, detaches the watcher
 * and clears the text only in edit mode, so an ordinary draft stays for the next showing.
 */
package com.talrabex.biz.comment.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.comment.R
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.VibrationUtils
import com.talrabex.common.config.BaseConfig
import com.talrabex.common.config.ConfigManager
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.ui.alert.BottomDialog
import com.talrabex.common.ui.checkbox.SuperCheckBox
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.isViewVisible
import com.talrabex.common.util.ext.view.setPaddingTop
import com.talrabex.common.util.ext.view.setViewVisible
import com.talrabex.common.util.ext.view.showView
import java.lang.ref.WeakReference

/**
 * 评论输入弹框
 */
class CommentInputDialog constructor(context: Context,
                                     sceneName: String?,
                                     sendCommentCallback: (commentText: String) -> Unit,
                                     onCommentChangeCallback: ((commentText: String) -> Unit),
                                     editCommentCallback: (commentText: String) -> Unit) : BottomDialog(context, R.style.ImmersionBottomDialogStyle), TextWatcher {
    /**
     * introAllowed decides whether the intro entry is visible at all, and introEnabled whether
     * tapping it toggles the checkbox or shows a toast; both are read only in bindViews, so they
     * take effect when showComment rebinds.
     */
    private var introEnabled = false
    private var introAllowed = false
    /**
     * Keeps the dialog from being registered twice, because show re-attaches after dismiss
     * detached it; a second registration would run afterTextChanged twice for each edit.
     */
    private var textWatcherAttached = false
    /**
     * In edit mode the intro entry is hidden, send goes to editCommentCallback and dismiss clears
     * the text.
     */
    private var isEditMode = false
    /** 为 true 且歌曲介绍入口隐藏时，不视为已勾选歌曲介绍 */
    private var introSkipped: Boolean = false
    /** 未指定 hint 时使用的备用 hint */
    private var pendingHint: String? = null
    /** 弹出该弹框的来源场景 */
    private var scene: String? = null
    /**
     * Held so that a running counter animation can be cancelled when the counter hides or the
     * animation restarts.
     */
    private var countAnimator: ValueAnimator? = null

    /** Keeps the change callback reachable for as long as the dialog lives. */
    private val onChangeCallback: ((String) -> Unit) = onCommentChangeCallback

    /**
     * Weak view of the change callback; it stays reachable through onChangeCallback.
     */
    private val onChangeRef: WeakReference<((String) -> Unit)> = WeakReference(onCommentChangeCallback)

    /**
     * Captured before show overrides the mode with SOFT_INPUT_STATE_ALWAYS_VISIBLE, and written
     * back by dismiss; it is null if there was no window.
     */
    private val originalSoftInputMode: Int?

    private var lastLeftCount = CommentMaxLengthConfig.resolveValue()

    init {
        setContentView(R.layout.real_create_comment_wrapper)
        findViewById<IconFontView>(R.id.commentSendBtn).setOnClickListener {
            // The click body runs only when AccountManager.scheduleAction invokes it, with null
            // scene names passed as empty strings.
            AccountManager.scheduleAction(sceneName ?: "", scene ?: ""){
                if (!NetworkUtils.isNetworkAvailable(AppContext.getApplication())){
                    ToastHelper.showToast(R.string.no_network_comment_failed)
                    return@scheduleAction
                }
                // getCommentText trims, so whitespace-only input is never sent; over-length text
                // is held back only by updateSendState making the button non-clickable.
                if (getCommentText().isEmpty()){
                    return@scheduleAction
                }

                if (isEditMode){
                    editCommentCallback(getCommentText())
                } else {
                    sendCommentCallback(getCommentText())
                }
                // The keyboard is hidden while the dialog is still attached, and then dismiss
                // restores the soft-input mode and detaches the watcher.
                setKeyboardShown(false)
                dismiss()
            }
        }
        // Attached at construction so that text set before the first show already drives the
        // counter and send state.
        attachTextWatcher()
        originalSoftInputMode = window?.attributes?.softInputMode
    }

    private fun attachTextWatcher() {
        if (textWatcherAttached) return
        textWatcherAttached = true
        findViewById<EditText>(R.id.commentDialogEditView).addTextChangedListener(this)
    }

    private fun detachTextWatcher() {
        if (textWatcherAttached) {
            findViewById<EditText>(R.id.commentDialogEditView).removeTextChangedListener(this)
            textWatcherAttached = false
        }
    }

    fun setCommentText(text: String) {
        findViewById<EditText>(R.id.commentDialogEditView).setText(text)
    }

    /**
     * 剩余字数提示的弹出动画
     */
    private fun animateCountIn() {
        val leftCountTextView = findViewById<TextView?>(R.id.tv_comment_left_count) ?: return
        // A running animator is cancelled first so two animations do not fight over alpha and
        // scale; cancelling fires its end listener, and the new start then resets the values to 0.
        countAnimator?.takeIf { it.isRunning }?.also { it.cancel(); countAnimator = null }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 300
        // The value runs from 0 to 1 over 300 ms and drives alpha and both scales together, so the
        // counter fades in while growing.
        animator.addUpdateListener { anim ->
            (anim.animatedValue as? Float)?.also {
                leftCountTextView.alpha = it
                leftCountTextView.scaleX = it
                leftCountTextView.scaleY = it
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Forced to 0 at start so the first frame does not flash the previous size.
            override fun onAnimationStart(animation: Animator) {
                leftCountTextView.apply {
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                }
            }

            // Forced to 1 at end, so a cancelled animation still leaves the counter fully visible.
            override fun onAnimationEnd(animation: Animator) {
                leftCountTextView.apply {
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }
            }
        })
        countAnimator = animator
        animator.start()
    }

    private fun updateLeftCount(remainCount: Int) {
        // The parameter is the current text length, and the result is the characters remaining:
        // with a limit of 280, length 265 gives 15 and length 290 gives -10.
        val tempLeftCount = CommentMaxLengthConfig.resolveValue() - remainCount
        val leftCountTextView = findViewById<TextView?>(R.id.tv_comment_left_count) ?: return
        adjustSendButton()
        val preVisible = leftCountTextView.isViewVisible
        // The counter appears only at 20 or fewer remaining.
        if (tempLeftCount <= 20) {
            leftCountTextView.showView()
            val tempLeftCountString = tempLeftCount.toString()
            // Only negative values can reach four characters; -120 becomes "-1...".
            leftCountTextView.text = if (tempLeftCountString.length < 4) {
                tempLeftCountString
            } else {
                tempLeftCountString.subSequence(0, 2).toString() + "..."
            }
            if (tempLeftCount >= 0) {
                leftCountTextView.setTextColor(getColor2(R.color.white_alpha_50))
            } else {
                leftCountTextView.setTextColor(Color.parseColor("#EA466B"))
            }
        } else {
            leftCountTextView.setViewVisible(false)
        }
        val postVisible = leftCountTextView.isViewVisible
        if (!preVisible && postVisible) {
            animateCountIn()
        } else if (preVisible && !postVisible) {
            countAnimator?.cancel(); countAnimator = null
        } else if (preVisible && postVisible && lastLeftCount >= 0 && tempLeftCount < 0) {
            // 剩余字数由非负变为负数（变红）时再次播放动画
            animateCountIn()
        }
        val vibrator = VibrationUtils.getVibrator()
        // Vibrates only when crossing a threshold: from above 20 to 20 or below, or from
        // non-negative to negative. So 21→20 vibrates, 20→19 does not, and 0→-1 does. A null
        // vibrator skips it.
        if (lastLeftCount > 20 && tempLeftCount <= 20) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator?.vibrate(100)
            }
        } else if (lastLeftCount >= 0 && tempLeftCount < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator?.vibrate(100)
            }
        }
        // Stored so the next call can detect threshold crossings; its starting value is the full
        // limit, so short text on the first call does not vibrate.
        lastLeftCount = tempLeftCount
    }

    override fun dismiss() {
        // The text is cleared while the watcher is still attached, so the change callback and
        // counter see the empty text.
        if (isEditMode) {
            findViewById<EditText>(R.id.commentDialogEditView).setText(null)
            isEditMode = false
        }
        originalSoftInputMode?.also { window?.setSoftInputMode(it) }
        detachTextWatcher()
        // The watcher is already detached, so the counter is refreshed directly; this also resets
        // lastLeftCount for the next showing.
        updateLeftCount(findViewById<EditText>(R.id.commentDialogEditView).text?.length ?: 0)
        // An exception from the base dismiss is reported to APM instead of propagating.
        try {
            super.dismiss()
        } catch (e: java.lang.Exception) {
            ApmReporter.reportCaughtException(e, "dialog_dismiss")
        }
    }

    private fun updateSendState(text: CharSequence) {
        // Blank text or text longer than the limit makes the button non-clickable and dims it to
        // 0.25.
        var valid = text.isNotBlank()
        //不可发送的情况
        if (valid) {
            val maxLen = CommentMaxLengthConfig.resolveValue()
            valid = text.length <= maxLen
        }
        findViewById<IconFontView>(R.id.commentSendBtn).isClickable = valid
        findViewById<IconFontView>(R.id.commentSendBtn).alpha = if (valid) 0.8f else 0.25f
    }


    fun getCommentText(): String {
        return findViewById<EditText>(R.id.commentDialogEditView).text.toString().trim()
    }

    fun skipIntro() {
        // This only affects isSongIntroSelected while the intro entry is hidden.
        introSkipped = true
    }


    /**
     * Restores the default hint, clears focus and resets introSkipped; the text itself is kept
     * unless edit mode makes dismiss clear it.
     */
    fun resetAndDismiss() {
        if (findViewById<EditText?>(R.id.commentDialogEditView) != null) {
            findViewById<EditText>(R.id.commentDialogEditView).hint =
                context.getString(R.string.comment_edit_text_hint_leave_comment)
            findViewById<EditText>(R.id.commentDialogEditView).clearFocus()
        }
        introSkipped = false
        dismiss()
    }

    /**
     * Empties the text, resets the hint, hides the keyboard and unchecks the intro box, leaving it
     * disabled as bindViews also does.
     */
    fun clearAll() {
        findViewById<EditText>(R.id.commentDialogEditView).text?.clear()
        findViewById<EditText>(R.id.commentDialogEditView).hint =
            context.getString(R.string.comment_edit_text_hint_leave_comment)
        setKeyboardShown(false)
        if (findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isSelected) {
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isSelected = false
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isChecked = false
            findViewById<TextView>(R.id.commentSongIntroDesc).alpha = 0.5f

        }
        findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isEnabled = false

    }

    /** The page's keyboard observer: the send button follows the new height, and the dialog goes with the keyboard. */
    fun onKeyboardShown() = adjustSendButton()

    fun onKeyboardHidden() {
        // The isShowing guard keeps a keyboard hide after the send path from dismissing a second
        // time.
        if (isShowing) dismiss()
    }

    fun hideKeyboard() {
        setKeyboardShown(false)
    }

    fun setInputEnabled(enabled: Boolean) {
        findViewById<EditText>(R.id.commentDialogEditView).isEnabled = enabled
        // Disabling also wipes the text and intro choice; enabling restores nothing.
        if (!enabled) {
            clearAll()
        }
    }

    override fun show() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        attachTextWatcher()
        super.show()
        // Posted so that focus and the keyboard request run after show has put the window on
        // screen.
        findViewById<EditText>(R.id.commentDialogEditView).post(object : Runnable {
            override fun run() {
                findViewById<EditText>(R.id.commentDialogEditView).requestFocus()
                setKeyboardShown(true)
            }
        })
        // Refreshes the counter for any text kept from an earlier draft.
        updateLeftCount(findViewById<EditText>(R.id.commentDialogEditView).text?.length ?: 0)
        // Delayed so lineCount is read after the text is laid out; before layout it is 0.
        Handler(Looper.getMainLooper()).postDelayed({
            adjustSendButton()
        }, 1)
    }

    private fun adjustSendButton() {
        val lineCount = findViewById<EditText?>(R.id.commentDialogEditView)?.lineCount ?: return
        // With one line, or 0 before layout, the send icon gets a 7 dp top padding to line up with
        // the text; with more lines the padding is 0.
        if (lineCount == 0 || lineCount == 1) {
            findViewById<IconFontView>(R.id.commentSendBtn).setPaddingTop(dip2px(7))
        } else {
            findViewById<IconFontView>(R.id.commentSendBtn).setPaddingTop(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
    }

    private fun bindViews(){
        if (findViewById<EditText?>(R.id.commentDialogEditView) != null) {
            // Hint precedence: the explicit hint from showComment, then pendingHint, then the
            // default string.
            findViewById<EditText>(R.id.commentDialogEditView).hint =
                if (hintText.isNotEmpty()) hintText
                else pendingHint ?: context.getString(R.string.comment_edit_text_hint_leave_comment)
            // Shown only when allowed and not in edit mode.
            findViewById<LinearLayout>(R.id.commentAddIntroduction).setViewVisible(introAllowed && !isEditMode)
            // With descendant focus blocked and the checkbox not clickable, the row is the only
            // tap target, and its listener toggles the checkbox itself.
            findViewById<LinearLayout>(R.id.commentAddIntroduction).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isFocusable = false
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isClickable = false
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isEnabled = false
            updateIntroDesc()
            if (introEnabled) {
                findViewById<LinearLayout>(R.id.commentAddIntroduction).setOnClickListener {
                    // isChecked and isSelected are flipped together; updateIntroDesc reads
                    // isChecked and isSongIntroSelected reads isSelected.
                    findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isChecked = !findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isChecked
                    findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isSelected = !findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isSelected
                    updateIntroDesc()
                }
            } else {
                // When the entry is visible but not enabled, a tap only shows the one-intro toast.
                findViewById<LinearLayout>(R.id.commentAddIntroduction).setOnClickListener(SingleTipClickListener)
            }
        }
    }

    /**
     * 更改输入框Hint并弹出输入框
     * @param hint 评论框Hint
     * @param introAllowed 是否展示添加歌曲介绍的入口（编辑模式下不展示）
     * @param introEnabled 歌曲介绍是否可勾选，不可勾选时点击入口会弹出提示
     * @param isEditMode 是否是编辑模式
     * @param scene 弹出该弹框的来源
     */
    fun showComment(
        hint: String,
        introAllowed: Boolean,
        introEnabled: Boolean,
        isEditMode: Boolean,
        scene: String?
    ) {
        this.introEnabled = introEnabled
        this.introAllowed = introAllowed
        this.isEditMode = isEditMode
        // Set before bindViews so the explicit hint wins over pendingHint.
        this.hintText = hint
        this.scene = scene
        // bindViews runs here and again from onCreate on the first show, both times with the same
        // fields.
        bindViews()
        show()
    }

    private var hintText: String = ""

    private fun updateIntroDesc() {
        val alphaValue = if (findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isChecked) 0.8f else 0.5f
        findViewById<TextView>(R.id.commentSongIntroDesc).alpha = alphaValue
    }

    fun isSongIntroSelected(): Boolean {
        // Returns the selection unless the entry is hidden and skipIntro was called; a hidden
        // entry with introSkipped false still reports the earlier selection.
        return if (findViewById<LinearLayout>(R.id.commentAddIntroduction).isViewVisible || !introSkipped) {
            findViewById<SuperCheckBox>(R.id.commentSongIntroCheckBox).isSelected
        } else {
            false
        }
    }

    fun setCommentContent(content: String) {
        // When the watcher is attached, setText already runs afterTextChanged; the explicit calls
        // below cover the detached state after dismiss. A repeated updateLeftCount does not
        // vibrate twice, because lastLeftCount has already moved.
        findViewById<EditText>(R.id.commentDialogEditView)
            .setText(content, TextView.BufferType.EDITABLE)
        // Puts the cursor at the end of the new content.
        findViewById<EditText>(R.id.commentDialogEditView).setSelection(content.length)
        updateSendState(content)
        updateLeftCount(content.length)
        Handler(Looper.getMainLooper()).postDelayed({
            adjustSendButton()
        }, 1)
    }

    fun setKeyboardShown(isShow: Boolean) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isShow) {
            manager.showSoftInput(findViewById<EditText>(R.id.commentDialogEditView), 0);
        } else {
            manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.commentDialogEditView).windowToken, 0)
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Order: the send state first, then the external callback with the untrimmed text, then the
     * counter and the icon padding.
     */
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        updateSendState(text = text)
        onChangeRef.get()?.invoke(text)
        updateLeftCount(s.length)
    }

    fun setPendingHint(hint: String) {
        // The view's hint changes at once only for the first pending hint and only when
        // showComment gave no hint; later values are stored for the next bindViews.
        if (pendingHint == null && hintText.isEmpty()) {
            findViewById<EditText>(R.id.commentDialogEditView).hint = hint
        }
        pendingHint = hint
    }

    /** 评论最大长度配置 */
    companion object CommentMaxLengthConfig : BaseConfig<Int>(
        "comment_max_length", 280, true, ConfigManager
    ) {
        override fun getOptions(): List<ConfigOption<Int>> {
            return listOf(
                ConfigOption("default", 280)
            )
        }
    }

    /**
     * A shared listener that holds no state, set on the intro row while the row is not enabled.
     */
    object SingleTipClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            ToastHelper.showToast(R.string.comment_song_intro_only_one_tip)
        }
    }
}

/*
 * Cuts a TextView's text so that its last visible line ends in " … " plus a label, and can put the
 * text back. showMore stores the label, color and listener, then defers applyTruncation until the
 * view has been laid out, because lineCount and layout are only filled in by layout.
 * applyTruncation saves the current text in originalText, and reset writes that text back with
 * unlimited maxLines. The isTruncated flag turns a repeated showMore or reset into a no-op until
 * the other call, or disable, flips it.
 */
package com.talrabex.common.util.ext.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TruncateHelper(
    private val textView: TextView
) {

    /**
     * Text as it stood on the last layout pass; reset puts it back.
     */
    private var originalText: CharSequence? = null
    private var isTruncated: Boolean = false
    private var moreText: String = ""
    private var highlightColor: Int = Color.parseColor("#FFFFFF")
    private var listener: TextTruncateListener? = null

    fun showMore(moreStr: String, color: Int, listener: TextTruncateListener?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(moreStr, color, listener),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20502
            ).isSupported
        ) {
            return
        }
        // A second showMore while truncated keeps the first label, color and listener.
        if (isTruncated) return

        isTruncated = true
        this.checkEllipsize()
        this.moreText = moreStr
        this.highlightColor = color
        this.listener = listener

        // Registered last, so the deferred pass reads the fields just set.
        listenOnLayoutAgain()
    }

    private fun listenOnLayoutAgain() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20503
            ).isSupported
        ) {
            return
        }
        textView.onLayoutOnce(true) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this@TruncateHelper,
                    TruncateHelper.changeQuickRedirect,
                    false,
                    20500
                ).isSupported
            ) {
                return@onLayoutOnce
            }
            this@TruncateHelper.applyTruncation()
        }
    }

    private fun checkEllipsize() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20505
            ).isSupported
        ) {
            return
        }
        // Only an ellipsize set on the view leads to an IllegalStateException being built and
        // passed on, since the helper draws its own ellipsis.
        if (textView.ellipsize == null) {
            return
        }
        com.bytedance.services.apm.api.a_2.a(IllegalStateException("TextView should not set ellipse attribute"))
    }

    fun reset() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20501
            ).isSupported
        ) {
            return
        }
        if (!isTruncated) return

        isTruncated = false
        textView.setText(originalText)
        textView.setMaxLines(Int.MAX_VALUE)
        // With the limit lifted, the next layout normally finds the last line ending at the end of
        // the text, so applyTruncation installs the fallback click instead of cutting again.
        listenOnLayoutAgain()
    }

    fun disable() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20506
            ).isSupported
        ) {
            return
        }
        // Unlike reset, this leaves the text and maxLines alone. It only clears the flag so the
        // next showMore runs, and it drops any ellipsize.
        isTruncated = false
        textView.setEllipsize(null)
    }

    private fun applyTruncation() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20508
            ).isSupported
        ) {
            return
        }
        val tv = textView
        // Saved before any rewrite, so reset can bring it back.
        originalText = tv.text
        val fullString = tv.text.toString()
        val lineCount = tv.lineCount

        if (lineCount > 1) {
            val targetLine = if (lineCount > tv.maxLines) {
                tv.maxLines - 1
            } else {
                lineCount - 1
            }

            val lineEnd = tv.layout?.getLineEnd(targetLine) ?: 0
            // When that line already ends at the end of the text, nothing is hidden, so no label
            // is added and the whole view reports content taps.
            if (lineEnd >= fullString.length) {
                setupFallbackClick()
                return
            }

            var lineStart = tv.layout?.getLineStart(targetLine) ?: 0
            // This width counts characters, not pixels.
            val lineWidth = lineEnd - lineStart
            // 末行需要给省略号和“更多”文案留出的字符数
            val textWithEllipsisLength = moreText.length + 3 + 3
            // With the label "More" the reserve is 10 characters. A target line spanning
            // characters 100 to 140 keeps the text up to 130, which gives 130 + 3 + 4 = 137
            // characters.
            var midString: String?
            if (lineWidth < textWithEllipsisLength) {
                // A line shorter than the reserve is dropped whole, and the label goes right after
                // the previous line's text.
                midString = fullString.substring(0, lineStart)
            } else {
                val endPosition = lineEnd - textWithEllipsisLength
                midString = fullString.substring(0, endPosition)
            }
            midString = "$midString \u2026 $moreText"

            // The label occupies the final moreText.length characters, 133 to 137 in the example
            // above.
            val startPosition = midString.length - moreText.length
            val endPosition = midString.length
            val ssb = SpannableStringBuilder(midString)

            // Without a listener the label is only colored, and nothing is clickable.
            if (listener == null) {
                val colorSpan = ForegroundColorSpan(highlightColor)
                ssb.setSpan(colorSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // Covers everything before the label, including " … ", and draws in the view's
                // current color without underline, so it looks like plain text.
                val contentClickSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(view),
                                this,
                                TruncateHelper.changeQuickRedirect,
                                false,
                                20498
                            ).isSupported
                        ) {
                            return
                        }
                        listener?.onContentClick(view)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(ds),
                                this,
                                TruncateHelper.changeQuickRedirect,
                                false,
                                20499
                            ).isSupported
                        ) {
                            return
                        }
                        ds.color = tv.currentTextColor
                        ds.isUnderlineText = false
                    }
                }
                ssb.setSpan(
                    contentClickSpan, 0, startPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val moreClickSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(view),
                                this,
                                TruncateHelper.changeQuickRedirect,
                                false,
                                20496
                            ).isSupported
                        ) {
                            return
                        }
                        listener?.onMoreClick(view)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(ds),
                                this,
                                TruncateHelper.changeQuickRedirect,
                                false,
                                20497
                            ).isSupported
                        ) {
                            return
                        }
                        // linkColor comes from setLinkTextColor below, so the label takes
                        // highlightColor.
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
                ssb.setSpan(
                    moreClickSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                tv.setLinkTextColor(highlightColor)
                // Taps only reach a ClickableSpan through a LinkMovementMethod.
                tv.setMovementMethod(LinkMovementMethod.getInstance())
                // These calls follow setMovementMethod, which switches focusable and clickable on.
                tv.setFocusable(false)
                tv.setClickable(false)
                tv.setLongClickable(false)
            }

            tv.setText(ssb)
            // Drops a listener left by an earlier setupFallbackClick, so a tap on the text is not
            // also reported by the view.
            textView.setOnClickListener(null)

        } else {
            // A single line is never cut; it only gets the fallback click.
            setupFallbackClick()
        }
    }

    private fun setupFallbackClick() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                TruncateHelper.changeQuickRedirect,
                false,
                20507
            ).isSupported
        ) {
            return
        }
        // Used when nothing is hidden: the whole view then passes taps to onContentClick, and does
        // nothing if no listener was given.
        textView.setClickable(true)
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(view),
                        this,
                        TruncateHelper.changeQuickRedirect,
                        false,
                        20495
                    ).isSupported
                ) {
                    return
                }
                listener?.onContentClick(view)
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

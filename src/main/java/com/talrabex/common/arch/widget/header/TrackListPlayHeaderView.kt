/*
 * Header bar for a song list that shows a play button, a play count and download and select icons,
 * and sends taps to one Listener. Construction inflates the layout and wires the click handlers,
 * then applies any XML attributes. Callers then set the listener, push the play count with
 * updatePlayCount and switch the play or pause glyph, which setIsPlaying passes on to PlayBtnView.
 */
package com.talrabex.common.arch.widget.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrabex.common.arch.R
import com.talrabex.common.arch.widget.play.PlayBtnView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.formatCountK
import com.talrabex.common.util.ext.view.inflateLayout
import com.talrabex.common.util.ext.view.setDebouncedClick
import com.talrabex.common.util.ext.view.setMarginStart
import com.talrabex.common.util.ext.view.setVisible

/**
 * 歌曲列表头部
 *
 * layout: arch_track_list_header
 */
class TrackListPlayHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These fields are declared above the init block so their null initializers run first; placed
     * below it, they would wipe out the views that initView has just found.
     */
    private var playCountView: TextView? = null
    private var downloadView: View? = null
    private var selectView: View? = null

    /**
     * Stays null until setListener is called, so taps that arrive earlier are dropped by the safe
     * calls.
     */
    private var listener: Listener? = null
    private var playBtnView: PlayBtnView? = null

    init {
        initView()
        if (attrs != null) applyAttributes(attrs)
    }

    /**
     * 更新播放量
     */
    fun updatePlayCount(playCount: Int?, formated: Boolean = true) {
        // A null playCount falls back to "0": updatePlayCount(null) shows " (0) ", and
        // updatePlayCount(1234, false) shows " (1234) " with the raw number; the spaces and
        // brackets are part of the text.
        val count = if (formated) playCount?.formatCountK() else playCount
        playCountView?.text = " (${count ?: "0" }) "
    }

    /**
     * 设置播放按钮的状态
     */
    fun setIsPlaying(isPlaying: Boolean) {
        playBtnView?.setIsPlaying(isPlaying)
    }

    private fun initView() {
        // Attaches the layout to this view, so the findViewById lookups below search its children.
        inflateLayout(this, R.layout.arch_track_list_header, true)
        playBtnView = findViewById<PlayBtnView>(R.id.arch_play_btn).apply {
            setIsPlaying(false)
            // The round button uses a debounced click, while the label and the count use plain
            // listeners; all three end in onPlayClick.
            setDebouncedClick {
                listener?.onPlayClick()
            }
        }
        playCountView = findViewById(R.id.arch_play_count_tv)
        findViewById<View>(R.id.arch_play_tv)
                .setOnClickListener {
                    listener?.onPlayClick()
                }
        findViewById<View>(R.id.arch_play_count_tv)
                .setOnClickListener {
                    listener?.onPlayClick()
                }
        downloadView = findViewById<View>(R.id.arch_ic_download).apply {
            setOnClickListener {
                listener?.onDownloadClick()
            }
        }
        selectView = findViewById<View>(R.id.arch_ic_select).apply {
            setOnClickListener {
                listener?.onSelectClick()
            }
        }
    }

    /**
     * Runs only when attrs is present, and after initView so the views exist; both icons default
     * to visible and the button margin defaults to 16dp, converted with dip2px.
     */
    private fun applyAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TrackListPlayHeaderView)
        val showDownloadIcon = ta.getBoolean(R.styleable.TrackListPlayHeaderView_showDownloadIcon, true)
        val showSelectIcon = ta.getBoolean(R.styleable.TrackListPlayHeaderView_showSelectIcon, true)
        val playBtnMarginStart = ta.getDimension(R.styleable.TrackListPlayHeaderView_playBtnMarginStart, 16.dip2px().toFloat())
        // The values are copied into locals before recycle, because the TypedArray must not be
        // read after it.
        ta.recycle()

        downloadView?.setVisible(showDownloadIcon)
        selectView?.setVisible(showSelectIcon)
        playBtnView?.setMarginStart(playBtnMarginStart.toInt())
    }

    fun setListener(listener: TrackListPlayHeaderView.Listener) {
        this.listener = listener
    }

    /**
     * These do the same as the showDownloadIcon and showSelectIcon attributes, but can be called
     * at runtime.
     */
    fun setDownloadVisible(visible: Boolean) = downloadView?.setVisible(visible)

    fun setSelectVisible(visible: Boolean) = selectView?.setVisible(visible)

    /**
     * Each callback comes from a tap; the header itself holds no list data.
     */
    interface Listener {
        fun onPlayClick()
        fun onDownloadClick()
        fun onSelectClick()
    }
}

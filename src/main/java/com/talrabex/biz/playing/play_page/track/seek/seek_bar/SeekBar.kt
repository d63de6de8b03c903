/*
 * Renders and drives a playback seek bar that moves the thumb by the finger's offset instead of
 * jumping to the touch point. Incoming SeekBarViewData sets the progress, secondary progress,
 * layer colors, indeterminate mode and the markers drawn on top. onTouchEvent rewrites the touch
 * events it hands to the AppCompatSeekBar base so that a drag starts from the current thumb
 * position and a tap animates toward the tapped point. The private OnSeekBarChangeListener turns
 * the base class callbacks into update, preview, release or commit calls on the
 * SeekBarListenerHub. isSeekingManual is shared between touch tracking and the data path, so
 * playback updates never move the thumb during a drag.
 */
package com.talrabex.biz.playing.play_page.track.seek.seek_bar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.SeekBar.OnSeekBarChangeListener
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.anim.AnimInterpolator
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import kotlin.math.abs
import kotlin.math.roundToInt

class SeekBar : AppCompatSeekBar, SeekBarInterceptable {

    companion object {
        /**
         * Both radii are in pixels; the thumb dot uses the larger one while a drag is in progress
         * and the smaller one otherwise.
         */
        private val ACTIVE_RADIUS = dip2px(10)
        private val INACTIVE_RADIUS = dip2px(4)
        private val PROGRESS_RADIUS = dimensionPixelSize(PlayingResources.dimen.playing_seek_bar_progress_radius)
        /**
         * Created on first use and shared by every instance, because it lives in the companion
         * object.
         */
        private val WHITE_FILL_PAINT by lazy {
            Paint().apply {
                style = Paint.Style.FILL
                color = getColor2(PlayingResources.color.common_white)
                isAntiAlias = true
            }
        }
    }

    // 混合监听
    private val mCompositeListener by lazy { SeekBarListenerHub() }

    // 拖拽最小移动距离
    private val mMoveDetectDistance by lazy {
        val configuration = ViewConfiguration.get(context)
        // px
        configuration.scaledTouchSlop
    }
    /**
     * Checked before any other touch handling; when it asks to intercept, every event is consumed
     * and nothing else runs.
     */
    private var seekInterceptor: SeekInterceptor? = null
    private var viewData: SeekBarViewData? = null

    // 防止在播放或缓冲时，OnSeekBarChangeListener 回调
    private var isSeekingManual = false

    // 是否被拖拽了
    private var isTranslated = false


    // 进度条背景颜色
    private val mBgPaint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = resources.getColor(PlayingResources.color.playing_seek_bar_background_color)
        }
    }

    // 标记矩形
    private val startMarkerRect = Rect()
    private val endMarkerRect = Rect()

    private val progressRect = RectF()

    // 拖动的时候 手指 按下位置x坐标
    private var downX = 0f

    // 拖动的时候 进度条位置x坐标
    private var progressX = 0f

    /**
     * Kept clamped to 0..max so getProgress can report it while the bar is indeterminate.
     */
    private var lastProgress = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val mOnSeekBarChangeListener by lazy {
        object : OnSeekBarChangeListener {
            /**
             * Both fractions are progress divided by max, so they range from 0 to 1 when progress
             * stays in range; the start fraction is taken when tracking begins.
             */
            private var progressFraction = 0f
            private var startFraction = 0f
            private var moveCount = 0
            private val moveThreshold = 2

            override fun onProgressChanged(
                seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean
            ) {
                val positionMs = viewData?.positionMs ?: 0L
                // Updated on every change, whether or not it came from the user, so the stop
                // handler always sees the latest value.
                progressFraction = progress.toFloat() / max
                if (isSeekingManual && fromUser) {
                    // Counts user progress changes during one tracking session. The first change is
                    // treated as part of the press, not a drag.
                    moveCount++
                    if (moveCount == moveThreshold) {
                        // Fires once per session, on the second user change; onSeekPreview then
                        // fires on that change and every later one.
                        mCompositeListener.onSeekUpdate(startFraction, progressFraction, positionMs)
                    }
                    if (moveCount >= moveThreshold) {
                        mCompositeListener.onSeekPreview(startFraction, progressFraction, positionMs)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {
                isSeekingManual = true
                moveCount = 0
                // Uses getProgress, which returns lastProgress while indeterminate.
                startFraction = seekBar.progress.toFloat() / max
                mCompositeListener.onProgressChanged(startFraction)
            }

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
                LazyLogger.d("SeekBar") { "onStopTrackingTouch , moveCount = ${moveCount} ，isSeekingManual = ${isSeekingManual}" }
                // Only a session that began in onStartTrackingTouch reports a result. Two or more
                // user changes count as a drag and are released; fewer count as a tap and are
                // committed at the final fraction.
                if (isSeekingManual) {
                    isSeekingManual = false
                    val positionMs = viewData?.positionMs ?: 0L
                    if (moveCount >= moveThreshold) {
                        mCompositeListener.onSeekRelease(startFraction, progressFraction, positionMs)
                    } else {
                        mCompositeListener.onSeekCommit(progressFraction, positionMs)
                    }
                }
                // Reset here as well as at the start, so a stray stop call leaves no count behind.
                moveCount = 0
            }
        }
    }

    init {
        setupSeekBarListener()
    }

    private fun setupSeekBarListener() {
        // Calls super so the internal listener is installed on the base class; outside callers
        // subscribe through addListener instead.
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    override fun setSeekLabelProvider(seekBarViewData: SeekBarViewData) {
        // Stored before the update type is checked, so drawing and touch handling use the new data
        // even for an ENTITLEMENT_CHANGED update that updateAll then skips.
        this.viewData = seekBarViewData
        when (seekBarViewData.updateType) {
            UpdateSeekBarType.PLAYBACK_TIME_CHANGED -> {
                // Playback time updates skip recoloring; load state updates below only toggle
                // indeterminate mode.
                updateProgress(seekBarViewData.startProgress, seekBarViewData.endProgress)
                applyIndeterminate(seekBarViewData.animated)
            }

            UpdateSeekBarType.LOAD_STATE_CHANGED -> {
                applyIndeterminate(seekBarViewData.animated)
            }

            else -> {
                updateAll(seekBarViewData)
            }
        }
    }

    private fun applyIndeterminate(isAnimated: Boolean) {
        when {
            isAnimated -> startIndeterminate()
            else -> stopIndeterminate()
        }
    }

    private fun updateAll(seekBarViewData: SeekBarViewData) {
        // An entitlement change leaves colors, progress and indeterminate mode as they are.
        if (seekBarViewData.updateType == UpdateSeekBarType.ENTITLEMENT_CHANGED) return
        applyColors(seekBarViewData)
        updateProgress(seekBarViewData.startProgress, seekBarViewData.endProgress)
        applyIndeterminate(seekBarViewData.animated)
    }

    private fun applyColors(seekBarViewData: SeekBarViewData) {
        val drawable = progressDrawable
        // Colors are applied only when the progress drawable is a LayerDrawable. Each layer is
        // matched by its standard id, and SRC mode replaces the layer's pixels with the resolved
        // color.
        if (drawable is LayerDrawable) {
            for (i in 0 until drawable.numberOfLayers) {
                when (drawable.getId(i)) {
                    android.R.id.progress -> {
                        drawable.getDrawable(i).colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(context, seekBarViewData.progressColor),
                            PorterDuff.Mode.SRC
                        )
                    }

                    android.R.id.secondaryProgress -> {
                        drawable.getDrawable(i).colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(context, seekBarViewData.secondaryProgressColor),
                            PorterDuff.Mode.SRC
                        )
                    }
                }
            }
            invalidate()
        }
    }

    private fun updateProgress(startProgress: Float, endProgress: Float) {
        // Ignored while the user is tracking, so playback ticks cannot pull the thumb away from
        // the finger.
        if (isSeekingManual) return
        // Start and end are fractions scaled by max; with max 1000, 0.42 gives progress 420, and
        // the result is truncated toward zero.
        setProgress((max * startProgress).toInt())
        setSecondaryProgress((max * endProgress).toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutProgressRect(w, h)
    }

    /**
     * Centers a bar of the dimension's height inside the padded area. For example, height 60, top
     * and bottom padding 10 and a bar height of 4 give available height 40, top 28 and bottom 32.
     */
    private fun layoutProgressRect(width: Int, height: Int) {
        val availableHeight = height - paddingBottom - paddingTop
        val progressHeight =
            dimensionPixelSize(PlayingResources.dimen.playing_seek_bar_progress_height)
        val top = (availableHeight - progressHeight) / 2 + paddingTop
        val bottom = top + progressHeight
        val left = paddingLeft
        val right = width - paddingRight
        progressRect.left = left.toFloat()
        progressRect.right = right.toFloat()
        progressRect.top = top.toFloat()
        progressRect.bottom = bottom.toFloat()
    }

    override fun setSeekInterceptor(interceptor: SeekInterceptor) {
        this.seekInterceptor = interceptor
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val interceptor = seekInterceptor
        // 拦截事件
        if (interceptor?.shouldIntercept() == true) {
            return true
        }
        // Keeps parent views from taking over the gesture once this view receives it.
        parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LazyLogger.d("SeekBar") { "MotionEvent.ACTION_DOWN,x=${event.x}" }
                isTranslated = false
                // 按下的x
                downX = event.x
                // 当前进度条位置x
                progressX = computeProgressX()
            }

            MotionEvent.ACTION_MOVE -> {
                if (isTranslated) {
                    // Moves the event by the finger's offset from the press; with downX 100,
                    // progressX 300 and the finger at 150, the base class sees x 350.
                    event.setLocation(event.x - downX + progressX, event.y)
                    return super.onTouchEvent(event)
                }
                val dis = abs(downX - event.x)
                // Movement below the touch slop is not treated as a drag, and the method returns
                // false.
                if (dis >= mMoveDetectDistance) {
                    if (viewData?.draggable != true) {
                        // A bar that is not draggable consumes the move without changing progress.
                        return true
                    }
                    LazyLogger.d("SeekBar") { "MotionEvent.ACTION_MOVE" }

                    // 用户手指 当前位置x坐标
                    val userX = event.x
                    // 将事件的位置设置为当前进度条位置
                    event.setLocation(progressX, event.y)
                    // 将事件类型设置为down，发给系统处理
                    event.action = MotionEvent.ACTION_DOWN
                    // Replays the gesture as a DOWN at the thumb's current x, so the base class
                    // starts tracking without jumping the thumb. Only if that DOWN is accepted
                    // does the same event continue as a MOVE at the offset position.
                    if (super.onTouchEvent(event)) {
                        isTranslated = true
                        invalidate()
                        // 将事件位置恢复
                        event.setLocation(userX - downX + progressX, event.y)
                        // 重新设置为MOVE事件
                        event.action = MotionEvent.ACTION_MOVE
                        return super.onTouchEvent(event)
                    }
                }
                return false
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
                -> {
                val interactiveType =
                    viewData?.draggable == true
                if (interactiveType) {
                    // An UP within the slop is a tap and is animated. A longer UP, or any CANCEL,
                    // ends the drag at the offset position.
                    if (event.action == MotionEvent.ACTION_UP && abs(downX - event.x) < mMoveDetectDistance) {
                        animateProgress(event)
                    } else {
                        LazyLogger.d("SeekBar") { "Do not Translate" }
                        isTranslated = false
                        invalidate()
                        // 将事件位置恢复
                        event.setLocation(event.x - downX + progressX, event.y)
                        return super.onTouchEvent(event)
                    }
                } else {
                    // When the bar is not draggable, a release or cancel only notifies listeners
                    // through onSeekStart.
                    mCompositeListener.onSeekStart()
                }
            }

            else -> return super.onTouchEvent(event)
        }
        return true
    }

    private fun animateProgress(event: MotionEvent) {
        LazyLogger.d("SeekBar") { "Translate" }
        val currentProgress = progress
        // Read from the tap position before the event is rewritten below.
        val expectProgress = progressFromX(event)
        LazyLogger.d("SeekBar") { "currentProgress = $currentProgress" }
        LazyLogger.d("SeekBar") { "expectProgress = $expectProgress" }

        // 重置回滚第一个状态
        event.action = MotionEvent.ACTION_DOWN
        // The base class sees a DOWN at the original press x, which starts a tracking session.
        event.setLocation(downX, event.y)

        if (super.onTouchEvent(event)) {
            if (currentProgress != expectProgress) {
                // A copy is kept because the original event object belongs to the current dispatch
                // and cannot be used later from the animator.
                val upEvent = MotionEvent.obtain(event)
                ValueAnimator.ofInt(currentProgress, expectProgress).setDuration(300)
                    .apply {
                        interpolator = AnimInterpolator(0)
                        addUpdateListener {
                            // Interpolates from the captured values; from 200 to 600 at fraction
                            // 0.25, progress becomes 300.
                            val process = currentProgress + ((expectProgress - currentProgress) * animatedFraction).toInt()
                            LazyLogger.d("SeekBar") { "update progress = $process" }
                            progress = process
                            // On the last frame, an UP is sent to the base class to end the
                            // tracking session, and the copy is then recycled.
                            if (animatedFraction == 1f) {
                                isTranslated = false
                                upEvent.setLocation(downX, upEvent.y)
                                upEvent.action = MotionEvent.ACTION_UP
                                super.onTouchEvent(upEvent)
                                upEvent.recycle()
                            }
                            invalidate()
                        }
                        start()
                    }
            } else {
                // No animation is needed, so the tracking session started above is closed at once.
                event.action = MotionEvent.ACTION_UP
                super.onTouchEvent(event)
            }
        }
    }

    /**
     * 计算当前seekBar 位置
     */
    private fun computeProgressX(): Float {
        // The local named max holds the progress fraction, not the maximum.
        val max = (this.progress * 1.0f / this.max)
        val width = this.width - this.paddingLeft - this.paddingRight
        // The 0 and 1 cases pin to the content edges. Otherwise, with width 1000, padding 20 on
        // each side and progress 250 of 1000, the result is 20 + 960 × 0.25 = 260.
        return when (max) {
            0f -> this.paddingLeft * 1.0f
            1f -> this.width - this.paddingRight * 1.0f
            else -> this.paddingLeft + width * max
        }
    }

    private fun progressFromX(event: MotionEvent): Int {
        val x = event.x.roundToInt()
        val width = this.width
        val usableWidth = width - this.paddingLeft - this.paddingRight
        // Clamps to the padded range before scaling. With width 1000, padding 20 and x 500, the
        // scale is 480 / 960 = 0.5, which gives 500 when max is 1000.
        val scale: Float = if (x < this.paddingLeft) 0.0F else (if (x > width - this.paddingRight) 1.0F else (x - this.paddingLeft).toFloat() / usableWidth.toFloat())
        return 0 + (scale * this.max).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        // 1. background
        canvas.drawRoundRect(
            progressRect,
            PROGRESS_RADIUS.toFloat(),
            PROGRESS_RADIUS.toFloat(),
            mBgPaint
        )

        // 2. progress (clipped)
        canvas.save()

        // 2.1 clip
        if (viewData?.seekable == true) {
            // startMarkerRect and endMarkerRect hold whatever the marker drawing below last wrote
            // into them, so the base class progress is drawn only between those horizontal bounds.
            val rect = Rect(startMarkerRect.left, 0, endMarkerRect.right, height)
            canvas.clipRect(rect)
        }

        // 2.2 draw progress
        super.onDraw(canvas)
        // Restoring here keeps the clip from affecting the markers and thumb dot drawn afterwards.
        canvas.restore()

        // 3. markers
        drawStartMarker(canvas)
        drawEndMarker(canvas)

        // 4. thumb
        drawThumbDot(canvas)
    }

    private fun drawThumbDot(canvas: Canvas) {
        if (viewData?.draggable != true) return

        val thumb = this.thumb
        val bounds = thumb.bounds

        // Thumb bounds are relative to the padded content area, so the padding is added back to
        // reach view coordinates.
        val cy = paddingTop + (bounds.top + bounds.bottom) / 2f

        val cx = paddingLeft + (bounds.left + bounds.right) / 2f

        if (isTranslated) {
            canvas.drawCircle(cx, cy, ACTIVE_RADIUS.toFloat(), WHITE_FILL_PAINT)
        } else {
            canvas.drawCircle(cx, cy, INACTIVE_RADIUS.toFloat(), WHITE_FILL_PAINT)
        }
    }

    /**
     * 绘制起始位置标记
     */
    private fun drawStartMarker(canvas: Canvas) {
        val viewData = this.viewData ?: return
        // Drawn only for the two bar types that include a start point, and only when a start
        // marker is present.
        if (viewData.seekBarType != SeekBarType.SHOW_CHORUS_START_POINT && viewData.seekBarType != SeekBarType.SHOW_CHORUS_START_AND_END_POINT) {
            return
        }
        val marker = viewData.startMarker ?: return
        val availableHeight = this.height - this.paddingBottom - this.paddingTop
        val top = this.paddingTop + (availableHeight - marker.rectHeight) / 2
        val bottom = top + marker.rectHeight
        startMarkerRect.top = top
        startMarkerRect.bottom = bottom
        // positionMs serves as the total here. A timestamp of 30000 over 120000 with usable width
        // 960 and left padding 20 puts the left edge at 260.
        val left = ratio(
            marker.timestamp, viewData.positionMs
        ) * (this.width - this.paddingLeft - this.paddingRight) + this.paddingLeft
        val right = left + marker.rectWidth
        startMarkerRect.left = left.roundToInt()
        startMarkerRect.right = right.roundToInt()
        drawMarker(canvas, marker, startMarkerRect)
    }

    /**
     * 绘制结束位置标记
     */
    private fun drawEndMarker(canvas: Canvas) {
        val viewData = this.viewData ?: return
        if (viewData.seekBarType != SeekBarType.SHOW_CHORUS_END_POINT && viewData.seekBarType != SeekBarType.SHOW_CHORUS_START_AND_END_POINT) {
            return
        }
        val marker = viewData.endMarker ?: return
        val availableHeight = this.height - this.paddingBottom - this.paddingTop
        val top = this.paddingTop + (availableHeight - marker.rectHeight) / 2
        val bottom = top + marker.rectHeight
        endMarkerRect.top = top
        endMarkerRect.bottom = bottom
        var left = ratio(
            marker.timestamp, viewData.positionMs
        ) * (this.width - this.paddingLeft - this.paddingRight) + this.paddingLeft
        // A marker that would start past the right content edge is pulled back. With width 1000,
        // right padding 20 and marker width 8, left becomes 976, so half the marker overhangs the
        // edge.
        if (left > this.width - this.paddingRight) {
            left = this.width - this.paddingRight - marker.rectWidth / 2f
        }
        val right = left + marker.rectWidth
        endMarkerRect.left = left.roundToInt()
        endMarkerRect.right = right.roundToInt()
        drawMarker(canvas, marker, endMarkerRect)
    }

    /**
     * 在给定区域内绘制一个标记（矩形或圆形）
     */
    private fun drawMarker(
        canvas: Canvas, marker: SeekBarDrawParams, rect: Rect
    ) {
        if (marker.isCircle) {
            // A circle marker with no radius draws nothing; the radius is converted from dp to px
            // and centered in the rect.
            val radius = marker.radiusDp ?: return
            canvas.drawCircle(
                ((rect.left + rect.right) / 2f),
                ((rect.top + rect.bottom) / 2f),
                dip2px(radius).toFloat(),
                marker.paint
            )
        } else {
            canvas.drawRect(rect, marker.paint)
        }
    }

    override fun setIndeterminate(indeterminate: Boolean) {
        // The bounds are read before the switch, so the newly current drawable takes the same
        // geometry as the one it replaces.
        val rect = this.currentDrawable?.bounds
        super.setIndeterminate(indeterminate)
        val cd = this.currentDrawable
        if (cd != null && rect != null) {
            cd.setBounds(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Clamped after super; with max 1000, setProgress(1200) stores 1000.
        lastProgress = progress.coerceIn(0, max)
    }

    override fun setProgress(progress: Int, animate: Boolean) {
        super.setProgress(progress, animate)
        lastProgress = progress.coerceIn(0, max)
    }

    // 不确定模式下返回最后设置的进度
    override fun getProgress(): Int {
        return when (isIndeterminate) {
            true -> lastProgress
            else -> super.getProgress()
        }
    }

    override fun getCurrentDrawable(): Drawable? {
        // Returns whichever drawable matches the current mode, which setIndeterminate relies on to
        // carry bounds across the switch.
        return when (isIndeterminate) {
            true -> this.indeterminateDrawable
            else -> this.progressDrawable
        }
    }

    override fun addListener(seekBarListener: SeekBarListener) {
        mCompositeListener.addListener(seekBarListener)
    }

    override fun removeListener(seekBarListener: SeekBarListener) {
        mCompositeListener.removeListener(seekBarListener)
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    override val isSeekable: Boolean
        get() = isSeekingManual

    private fun startIndeterminate() {
        isIndeterminate = true
    }

    private fun stopIndeterminate() {
        isIndeterminate = false
    }

    /**
     * A zero total maps to 0 instead of dividing by zero, which places markers at the left content
     * edge.
     */
    private fun ratio(value: Long, max: Long) = if (max == 0L) 0F else value.toFloat() / max
}

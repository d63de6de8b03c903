/*
 * Draws a square avatar frame whose children are sized from the width this view is given. The
 * accessory layer fills the whole width, while the avatar, its mask and the VIP ring take the
 * width divided by 1.4. When the user label is visible, it gets a dp size picked from a lookup
 * table by the avatar's dp size, and onLayout pins it to the avatar's bottom-right corner. XML
 * attributes set background, placeholder, mask and fade duration once at construction, through the
 * same setters callers use later.
 */
package com.talrabex.biz.comment.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talrabex.biz.comment.R
import com.talrabex.common.arch.net.entity.url.getOriginUrl
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.px2dip

internal class DecoratedAvatarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

  companion object {

    /**
     * Pairs of avatar size in dp to user label size in dp, sorted ascending by avatar size;
     * findScaleForSize depends on that order. 18 appears twice, so the smallest sizes all resolve
     * to 8.
     */
    private val avatarSizeScales = arrayOf(
        18 to 8f, 18 to 8f, 24 to 10f, 28 to 12f, 30 to 12f, 32 to 12f,
        44 to 14f, 48 to 14f, 52 to 14f, 55 to 14f, 60 to 16f, 64 to 18f,
        80 to 20f
    )
  }

  /**
   * Picks the label size whose avatar size is nearest to sizeInDp. The loop stops at the first
   * entry above sizeInDp, then that entry and the one before it are compared, and a tie goes to
   * the larger one. For 40 dp the loop stops at 44, and |44-40|=4 beats |32-40|=8, giving 14. For
   * 38 dp both distances are 6, so 44's value 14 wins. Below 18 the first entry, 8, is returned.
   */
  private fun findScaleForSize(sizeInDp: Float): Float {
    var i = 0
    val len = avatarSizeScales.size
    while (i < len && avatarSizeScales[i].first <= sizeInDp)
      i++
    // Larger than every listed size: compare against the last entry
    if (i == len) i = len - 1

    // For 100 dp, i ends at 13 and is pulled back to 12, so 64 and 80 are compared and 80's value
    // 20 is returned.
    return if (i == 0) {
      avatarSizeScales[0].second
    } else {
      if (Math.abs(avatarSizeScales[i - 1].first - sizeInDp) < Math.abs(avatarSizeScales[i].first - sizeInDp)) {
        avatarSizeScales[i - 1].second
      } else {
        avatarSizeScales[i].second
      }
    }
  }

  private lateinit var ivAvatar: AvatarView
  private lateinit var ivAccessory: AsyncImageView
  private lateinit var ivCircleVip: ImageView
  private lateinit var ivUserLabel: ImageView
  private lateinit var ivAvatarMask: AsyncImageView

  init {
    initViews(context, attrs)
  }

  fun setUserAvatarAndAccessory(userBrief: UserBrief) {
    setAvatar(userBrief)
  }

  private fun setAvatar(userBrief: UserBrief) {
    ivAvatar.loadAvatar(
        userBrief.thumbAvatarUrl.getOriginUrl(),
        // The tree's UserBrief carries no verification or master marks, so no ring.
        AvatarView.LabelType.NONE
    )
  }

  fun setAvatarUrl(url: String) {
    ivAvatar.setImageURI(url)
  }

  fun setShowVipCycle(isShow: Boolean) {
    ivCircleVip.visibility = if (!isShow) View.GONE else View.VISIBLE
  }

  fun setUserLabelType(userBrief: UserBrief) {
    // The tree's UserBrief carries no verification or master marks, so the label stays hidden.
    ivUserLabel.visibility = View.GONE
  }

  fun setAvatarViewAlpha(alpha: Float) {
    ivAvatar.alpha = alpha
  }

  fun setAvatarBackground(backgroundRes: Int) {
    ivAvatar.setBackgroundResource(backgroundRes)
  }

  fun setAvatarPlaceholderImage(placeholderRes: Int) {
    ivAvatar.hierarchy.setPlaceholderImage(placeholderRes)
  }

  fun setAvatarViewFadeDuration(duration: Int) {
    ivAvatar.hierarchy.fadeDuration = duration
  }

  fun setAvatarViewMaskEnabled(isEnabled: Boolean) {
    if (isEnabled) {
      ivAvatarMask.visibility = View.VISIBLE
    } else {
      ivAvatarMask.visibility = View.GONE
    }
  }

  /**
   * Uses the same 1.4 ratio as onMeasure, so after layout a 140 px frame reports a 100 px avatar
   * and getAvatarToFrameGap reports 20 px per side; both read 0 before the first layout.
   */
  fun getAvatarWidth(): Float {
    return width / 1.4f
  }

  fun getAvatarToFrameGap(): Float {
    return (width - getAvatarWidth()) / 2f
  }

  private fun initViews(context: Context, attrs: AttributeSet?) {
    val view = inflate(context, R.layout.arch_decroated_avatar_view, this)
    ivAvatar = view.findViewById(R.id.ivAvatar)
    ivAccessory = view.findViewById(R.id.ivAccessory)
    ivCircleVip = view.findViewById(R.id.vipIcCircle)
    ivUserLabel = view.findViewById(R.id.ivUserLabel)
    ivAvatarMask = view.findViewById(R.id.ivAvatarMask)

    // Each attribute is applied only when hasValue is true, so attributes absent from XML leave
    // the avatar's own defaults untouched; the typed array is recycled in finally even if a setter
    // throws.
    attrs?.let {
      val typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.widget_DecoratedAvatarView)
      try {
        if (typedArray.hasValue(R.styleable.widget_DecoratedAvatarView_widget_avatar_background_resource)) {
          val backgroundResource =
              typedArray.getResourceId(R.styleable.widget_DecoratedAvatarView_widget_avatar_background_resource, 0)
          setAvatarBackground(backgroundResource)
        }
        if (typedArray.hasValue(R.styleable.widget_DecoratedAvatarView_widget_avatar_placeholder_resource)) {
          val placeholderImageResource =
              typedArray.getResourceId(R.styleable.widget_DecoratedAvatarView_widget_avatar_placeholder_resource, 0)
          setAvatarPlaceholderImage(placeholderImageResource)
        }
        if (typedArray.hasValue(R.styleable.widget_DecoratedAvatarView_widget_avatar_mask_enable)) {
          val isMaskShown = typedArray.getBoolean(R.styleable.widget_DecoratedAvatarView_widget_avatar_mask_enable, false)
          setAvatarViewMaskEnabled(isMaskShown)
        }
        if (typedArray.hasValue(R.styleable.widget_DecoratedAvatarView_widget_avatar_fade_duration)) {
          val fadeDuration = typedArray.getInteger(R.styleable.widget_DecoratedAvatarView_widget_avatar_fade_duration, 0)
          setAvatarViewFadeDuration(fadeDuration)
        }
      } finally {
        typedArray.recycle()
      }
    }
  }

  /**
   * Runs after the normal FrameLayout layout and moves the visible label so its bottom-right
   * corner meets the avatar's, using the size measured in onMeasure.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    if (ivUserLabel.visibility == View.VISIBLE) {
      val width = ivUserLabel.measuredWidth
      val height = ivUserLabel.measuredHeight

      val right = ivAvatar.right
      val bottom = ivAvatar.bottom

      ivUserLabel.layout(right - width, bottom - height, right, bottom)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Only the width spec is read; the height spec is ignored and the width spec is passed for
    // both axes below, so the frame is always square. A 140 px width gives a 100 px avatar, mask
    // and VIP ring and a 140 px accessory.
    val parentSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
    val avatarSize = parentSize / 1.4f

    setViewSize(ivAccessory, parentSize)
    setViewSize(ivAvatar, avatarSize)
    setViewSize(ivAvatarMask, avatarSize)
    setViewSize(ivCircleVip, avatarSize)

    if (ivUserLabel.visibility == View.VISIBLE) {
      // userLabel 的尺寸要根据头像的尺寸来确定相应比例，所以先求得 ivAvatar 的 px，转换成 dp，再找比例
      val dpValue = avatarSize.px2dip().toFloat()
      val scales = findScaleForSize(dpValue)
      val userLabelSize = scales.dip2px()
      setViewSize(ivUserLabel, userLabelSize.toFloat())
    }

    super.onMeasure(widthMeasureSpec, widthMeasureSpec)
  }

  /**
   * Mutates the child's existing layout params from the inflated layout; the float is truncated,
   * so 99.9 px becomes 99.
   */
  private fun setViewSize(view: View, size: Float) {
    view.layoutParams = view.layoutParams.apply {
      height = size.toInt()
      width = size.toInt()
    }
  }
}

/*
 * A toolbar-style FrameLayout that creates its children lazily: a navigation icon at the start, a
 * title inflated from a layout, and an end-aligned horizontal row holding an optional action title
 * and action icons. The action row is rebuilt from the actionIcons list whenever that list
 * changes. Layout changes of the title, the navigation icon or the action row recompute the
 * title's maximum width, so the title is ellipsized rather than overlapping the sides. themeColor
 * is shared by the navigation icon, the action title and the icon-font actions; setTheme recolours
 * them. The bar's height is forced to a fixed value plus its top padding.
 */
package com.talrabex.common.ui.bar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.talrabex.common.ui.R
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.util.ScreenUtils
import com.talrabex.common.util.ext.getColor2
import kotlin.math.max

/**
 * 通用导航栏组件
 *
 * 默认的组件布局：
 *
 *    导航按钮    +    标题    +    Action操作按钮
 *
 * 注意：
 * 1.导航按钮和Action按钮会缩小标题的最大展示宽度。
 * 2.显示标题时最多两个Action按钮，否则最多三个。
 */

open class NavigationBar : FrameLayout {

  /**
   * DARK is the default; getColorByTheme maps each value to a colour resource.
   */
  enum class Theme {
    LIGHT,
    DARK
  }

  /**
   * ICON_FONT becomes a tinted IconFontView, and DRAWABLE becomes an untinted ImageView.
   */
  enum class ActionIconType {
    ICON_FONT,
    DRAWABLE
  }
  private var navigationIcon: IconFontView? = null
  private var titleView: TextView? = null
  private var actionLayout: LinearLayout? = null
  private var actionTitleView: TextView? = null
  /**
   * Source list for the action row; refreshActionIcons rebuilds every action view from it.
   */
  private val actionIcons: MutableList<ActionIcon> = arrayListOf()
  /**
   * Holds only the icon-font action views, so setTheme and setActionViewEnable never reach
   * DRAWABLE actions.
   */
  private val actionIconViews: MutableList<IconFontView> = arrayListOf()
  /**
   * Used as both width and height of each action view, and also as the gap before it.
   */
  private val iconSize: Int = ScreenUtils.dp2px(24f)

  private var theme: Theme = Theme.DARK
  /**
   * Must stay declared after theme, because getColorByTheme reads theme during field
   * initialisation.
   */
  private var themeColor: Int = getColorByTheme()

  constructor(context: Context) : super(context) {
    applyAttributes(null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    applyAttributes(attrs)
  }


  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    applyAttributes(attrs)
  }

  override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
    // A non-null fixed height replaces whatever height the caller passed, below the top padding
    // (a page's status-bar padding). An override returning null keeps the caller's height.
    val fixedHeight = getFixedHeight()
    // Example: if getFixedHeight gives 150 px and paddingTop is 60 px, the requested height
    // becomes 210 px whatever the caller asked for.
    if (fixedHeight != null) {
      params?.height = fixedHeight + paddingTop
    }
    super.setLayoutParams(params)
  }

  override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
    val oldTop = paddingTop
    super.setPadding(left, top, right, bottom)
    // Re-applying the current params makes setLayoutParams recompute the height with the new top
    // padding; this is skipped when top is unchanged.
    if (top != oldTop) layoutParams?.let { setLayoutParams(it) }
  }

  /**
   * Open so a subclass can return null and keep the height given by its layout params.
   */
  open fun getFixedHeight(): Int? {
    return resources.getDimension(R.dimen.ui_navigation_bar_height).toInt()
  }
  /**
   *设置标题
   */
  fun setTitle(@StringRes title: Int) {
    ensureTitleView()
    canAddActionIcon(actionIcons.size)
    titleView?.setText(title)
  }

  fun setTitleOnClickListener(listener: View.OnClickListener) {
    ensureTitleView()
    titleView?.setOnClickListener(listener)
  }

  fun setTitle(title: String) {
    ensureTitleView()
    canAddActionIcon(actionIcons.size)
    titleView?.setText(title)
  }

  fun setTitleColor(@ColorInt colorId: Int) {
    ensureTitleView()
    titleView?.setTextColor(colorId)
  }

  fun setTitleAlpha(alpha: Float) {
    ensureTitleView()
    titleView?.alpha = alpha
  }

  fun setTitleSize(sizeDp: Int) {
    ensureTitleView()
    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat())
  }

  private fun ensureNavigationIcon() {
    if (navigationIcon != null) {
      return
    }

    val iconFontView = IconFontView(context)
    iconFontView.id = R.id.nav_icon
    iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
    iconFontView.setTextColor(themeColor)
    iconFontView.gravity = Gravity.CENTER_VERTICAL
    iconFontView.setPadding(ScreenUtils.dp2px(20f), 0, ScreenUtils.dp2px(36f), 0)

    val layoutParams = FrameLayout.LayoutParams(
      WRAP_CONTENT,
      MATCH_PARENT
    )
    layoutParams.gravity = Gravity.CENTER_VERTICAL
    addView(iconFontView, layoutParams)
    navigationIcon = iconFontView
  }

  private fun ensureTitleView() {
    if (titleView != null) return

    // Inflated with this as parent but not attached, so the layout file's params are applied;
    // addView then attaches it.
    val tv = LayoutInflater.from(context).inflate(R.layout.ui_navigation_bar_title
      , this, false) as TextView
    tv.maxLines = 1
    tv.ellipsize = TextUtils.TruncateAt.END
    addView(tv)
    // 设置actionIcon的话，会缩小title的最大范围，需要使用文本省略号表现。
    tv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Posted so the max width is changed after the current layout pass instead of during it.
        post(object : Runnable {
          override fun run() {
            updateTitleMaxWidth()
          }
        })
      }
    })
    // The colour is taken once from the theme at creation; setTheme does not touch titleView.
    tv.setTextColor(getColorByTheme())
    titleView = tv
  }

  //重新计算标题最大展示宽度并设置，在布局发生变化的时候
  private fun updateTitleMaxWidth() {
    val left = navigationIcon?.measuredWidth ?: 0
    val right = actionLayout?.measuredWidth ?: 0
    val targetWidth = ScreenUtils.screenWidth() - max(left, right) * 2
    val maxWidth = titleView?.maxWidth
    // Writing only on change avoids re-laying out the title when the width is already right.
    if (maxWidth == null || maxWidth != targetWidth) {
      titleView?.maxWidth = targetWidth
    }
  }

  private fun ensureActionLayout() {
    if (actionLayout != null) {
      return
    }
    val linearLayout = LinearLayout(context)
    linearLayout.orientation = LinearLayout.HORIZONTAL
    val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    layoutParams.marginEnd = ScreenUtils.dp2px(20f)
    layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    addView(linearLayout, layoutParams)
    // Unlike the title's listener, this one recomputes immediately rather than posting.
    linearLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      updateTitleMaxWidth()
    }
    actionLayout = linearLayout
  }

  private fun ensureActionTitleView() {
    if (actionTitleView != null) {
      return
    }
    ensureActionLayout()
    val titleView = AppCompatTextView(context)
    TextViewCompat.setTextAppearance(titleView, R.style.d_m15)
    // the title takes the bar's colour, as its icons do
    titleView.setTextColor(themeColor)
    val layoutParams = LinearLayout.LayoutParams(
      WRAP_CONTENT,
      WRAP_CONTENT
    )
    // Added as the first child; refreshActionIcons re-adds it first too, so it always precedes the
    // icons.
    actionLayout?.addView(titleView, layoutParams)
    actionTitleView = titleView
  }

  fun setNavigationIcon(@StringRes iconFontResId: Int) {
    ensureNavigationIcon()
    navigationIcon?.setText(iconFontResId)
    // Each call registers another listener on the same view.
    navigationIcon?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      updateTitleMaxWidth()
    }
  }

  fun setNavigationIconColor(@ColorInt colorId: Int) {
    ensureNavigationIcon()
    navigationIcon?.setTextColor(colorId)
  }

  fun setNavigationOnClickListener(listener: View.OnClickListener) {
    ensureNavigationIcon()
    navigationIcon?.setOnClickListener(listener)
  }

  private fun canAddActionIcon(size: Int): Boolean {

    // A title view that does not exist counts as not visible, so three actions are allowed.
    // Example: with a visible title and two icons, adding one checks 3 > 2 and is refused.
    val maxSize = if (titleView?.visibility == VISIBLE) {
      //title占据，所以少一位置
      2
    } else {
      3
    }
    if (size > maxSize) {
      IllegalStateException("action icon size is more than max")
      return false
    }
    return true

  }

  fun addActionIcon(@StringRes iconFontResId: Int, onClickListener: View.OnClickListener, type: ActionIconType = ActionIconType.ICON_FONT) {
    // When the limit is reached, the icon is dropped silently.
    if (!canAddActionIcon(actionIcons.size + 1)) {
      return
    }
    val actionIcon = ActionIcon(iconFontResId, onClickListener, type)
    actionIcons.add(actionIcon)

    refreshActionIcons()
  }

  /**
   *设置自定义操作按钮，参考ActionIcon
   * 注意这些操作按钮会缩小标题的可用宽度。
   */
  fun setActionIcon(icons: List<ActionIcon>) {
    // An oversized list is refused as a whole, and the previous icons stay.
    if (!canAddActionIcon(icons.size)) {
      return
    }
    this.actionIcons.clear()
    this.actionIcons.addAll(icons)

    refreshActionIcons()
  }

  fun clearActionIcons() {
    actionIcons.clear()

    // Empties the row of icons but keeps any action title.
    refreshActionIcons()
  }

  fun setActionTitle(@StringRes strResId: Int, onClickListener: View.OnClickListener) {
    ensureActionTitleView()
    actionTitleView?.setText(strResId)
    actionTitleView?.setOnClickListener(onClickListener)
  }

  fun setActionTitleColor(@ColorInt colorId: Int) {
    ensureActionTitleView()
    actionTitleView?.setTextColor(colorId)
  }

  fun setActionTitle(actionTitle: String, onClickListener: View.OnClickListener) {
    ensureActionTitleView()
    actionTitleView?.setText(actionTitle)
    actionTitleView?.setOnClickListener(onClickListener)
  }

  private fun refreshActionIcons() {
    ensureActionLayout()
    // Every call discards all existing action views and recreates them, so listeners or state set
    // directly on the old views are lost.
    actionLayout?.removeAllViews()
    actionTitleView?.let { actionLayout?.addView(it) }
    actionIconViews.clear()
    for (actionIcon in actionIcons) {
      val view: View = if (actionIcon.type == ActionIconType.DRAWABLE) {
        val iv = ImageView(context)
        iv.setImageResource(actionIcon.resId)
        iv
      } else {
        val iconView = IconFontView(context)

        iconView.setText(actionIcon.resId)
        iconView.setTextColor(themeColor)
        // The glyph is auto-sized uniformly to fit the iconSize box instead of using a fixed text
        // size.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(iconView, 1)
        actionIconViews.add(iconView)
        iconView
      }
      // The click listener is attached to both view kinds.
      view.setOnClickListener(actionIcon.onClickListener)
      val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
      layoutParams.marginStart = iconSize
      actionLayout?.addView(view, layoutParams)
    }
  }

  /**
   * 默认是深色模式（黑色Bar)，需要浅色模式(白色bar)的，请手动调用
   */
  fun setTheme(theme: Theme) {
    // Overwrites colours set earlier through setNavigationIconColor or setActionTitleColor.
    // DRAWABLE actions and the title are left as they are.
    this.theme = theme
    themeColor = getColorByTheme()

    navigationIcon?.setTextColor(themeColor)
    actionTitleView?.setTextColor(themeColor)
    for (view in actionIconViews) {
      view.setTextColor(themeColor)
    }
  }

  /**
   * DARK selects the dark colour resource, and every other value selects the light one.
   */
  private fun getColorByTheme(): Int {
    return if (theme == Theme.DARK) {
      getColor2(R.color.dark_common_base2)
    } else {
      getColor2(R.color.light_common_base2)
    }
  }

  /**
   * Affects only icon-font actions; the action title and DRAWABLE actions keep their state. Views
   * created by a later refresh start enabled again.
   */
  fun setActionViewEnable(enable: Boolean) {
    for (view in actionIconViews) {
      view.isEnabled = enable
    }
  }

  private fun applyAttributes(attrs: AttributeSet?) {
  }


  /**
   * resId is passed to setText for ICON_FONT and to setImageResource for DRAWABLE, so its resource
   * type must match type.
   */
  data class ActionIcon(
      val resId: Int,
      val onClickListener: View.OnClickListener,
      val type: ActionIconType
  )

  companion object
}

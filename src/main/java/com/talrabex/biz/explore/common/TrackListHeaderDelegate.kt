package com.talrabex.biz.explore.common

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.image.ImageCallerContext
import com.talrabex.common.image.ImageLoadListener
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.updateHeight
import com.talrabex.common.util.ext.view.updateMarginTop

/**
 * TrackList vertical list header component.
 *
 * Responsibilities:
 * 1. Load the page background image.
 * 2. Bind the header resources and initialize the cover art and header-bar components.
 */
abstract class TrackListHeaderDelegate(val hostFragment: BaseFragment) : FragmentComponent {

    // header
    var headerContentStub: ViewStub? = null

    // nav bar view
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    var navigationBar: NavigationBar? = null
        private set

    /** 顶部区域渐变 */
    private var topGradientView: GradientBlurView? = null

    /**
     * 滚动吸顶时顶部背景色(bitmap背景色)
     */
    private var navMiddleView: View? = null

    /**
     * Sticky toolbar content alpha: invisible while collapsed, visible while expanded.
     */
    var headerLayout: ConstraintLayout? = null

    /** 底部区域渐变 */
    private var bottomGradientView: GradientBlurView? = null

    /**
     * Cover art.
     */
    var coverImage: AsyncImageView? = null
        private set
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var moreIcon: IconFontView? = null

    /**
     * Play header view.
     */
    var playHeaderView: TrackListPlayHeaderView? = null
        private set

    /**
     * Minimum height of the collapsing toolbar while pinned: status bar plus navigation bar.
     */
    private var pinnedToolbarHeight: Int =
        ScreenUtil.getStatusBarHeight() + dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height)

    /**
     * App bar height, used as the alternative minimum height of the collapsing toolbar.
     */
    private var appBarHeight = dimensionPixelSize(ExploreResources.ExploreDimens.explore_app_bar_height)

    /**
     * Whether the page is currently in the expanded layout state.
     * Toggle is used to reduce the number of layout invalidations.
     */
    private var expanded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pre-init hook runs before any view lookup, and the post-init hook runs after every
        // view field has been assigned.
        onPreViewInit()
        initViews(view)
        onPostViewInit()
    }

    // --------------------------------[Initialization]--------------------------------

    open fun initViews(rootView: View) {
        // The offset listener registered here reads views through ?., so views assigned by later
        // steps are skipped until they are set.
        initAppBar(rootView)
        initCollapsingToolbar(rootView)
        initNavBar(rootView)
        initPlayHeader(rootView)
        initCoverImage(rootView)
        // headerContentStub stays null if the layout has no such stub.
        findHeaderContentStub(rootView)
    }

    private fun findHeaderContentStub(rootView: View) {
        headerContentStub = rootView.findViewById(ExploreResources.Id.explore_vs_header_content)
    }

    /**
     * Called before the views are initialized.
     */
    open fun onPreViewInit() = Unit

    /**
     * Called after the view layout has finished initializing.
     */
    open fun onPostViewInit() = Unit

    /**
     * Initialize the cover art.
     */
    open fun initCoverImage(rootView: View) {
        coverImage = rootView.findViewById(ExploreResources.Id.explore_aiv_track_list_cover)
        coverImage?.addImageListener(object : ImageLoadListener {
            override fun onImageInfo(imageInfo: ImageInfo?) {
                super.onImageInfo(imageInfo)
                // The cover's decoded bitmap is what drives the pinned nav background tint.
                val bitmap = (imageInfo as? CloseableStaticBitmap)?.underlyingBitmap ?: return
                tintHeaderFromBitmap(bitmap)
            }
        })
    }

    /**
     * AppBarLayout initialization.
     */
    private fun initAppBar(rootView: View) {
        appBarLayout = rootView.findViewById(ExploreResources.Id.explore_appbar_track_list)
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (null != appBarLayout) {
                    // verticalOffset is 0 with the app bar fully shown and grows negative as it
                    // collapses. Its absolute value is the scrolled distance in pixels, and that
                    // is what applyScrollAlpha receives.
                    val abVerticalOffset = Math.abs(verticalOffset)
                    applyScrollAlpha(abVerticalOffset)
                    // Moves the play header up by the same pixel offset so it tracks the
                    // collapsing content.
                    playHeaderView?.translationY = verticalOffset.toFloat()
                    // True once the scroll reaches totalScrollRange, meaning the bar is fully
                    // collapsed.
                    setExpandedLayout(abVerticalOffset >= appBarLayout.totalScrollRange)
                }
            }
        })
    }

    /**
     * When true, the more-actions icon is not added to the top-right corner.
     */
    open fun hasMoreMenu(): Boolean = false

    /**
     * Callback for the top-right-corner more action; override as needed in subclasses.
     */
    open fun onMoreClick() = Unit

    /**
     * Set alpha based on how far the content has scrolled.
     */
    open fun applyScrollAlpha(scrollPercent: Int) {
        // Header texts
        titleView?.alpha = ScrollAlphaRange.titleFade.alphaAt(scrollPercent)
        subtitleView?.alpha = ScrollAlphaRange.subtitleFade.alphaAt(scrollPercent)
        // The more icon reuses the subtitle's fade curve.
        moreIcon?.alpha = ScrollAlphaRange.subtitleFade.alphaAt(scrollPercent)
        headerLayout?.alpha = ScrollAlphaRange.headerLayoutFade.alphaAt(scrollPercent)

        // Nav bar layers
        navigationBar?.setTitleAlpha(ScrollAlphaRange.navTitleFade.alphaAt(scrollPercent))
        topGradientView?.alpha = ScrollAlphaRange.topGradientFade.alphaAt(scrollPercent)
        navMiddleView?.alpha = ScrollAlphaRange.navMiddleFade.alphaAt(scrollPercent)
        bottomGradientView?.alpha = ScrollAlphaRange.bottomGradientFade.alphaAt(scrollPercent)
    }

    /**
     * Switch between pinned/unpinned states.
     *
     * @param expand Whether the view is in the expanded state.
     */
    private fun setExpandedLayout(expand: Boolean) {
        // onOffsetChanged fires on every scroll frame, so heights are only resized when the flag
        // actually flips.
        if (expanded == expand) return
        expanded = expand
        // Falls back to 0 when there is no play header or it has no layout params.
        val headerHeight = playHeaderView?.layoutParams?.height ?: 0
        // For example, with a 24px status bar, a 48px nav bar and a 60px header, the height is
        // 132px when true and 72px when false.
        val targetHeight = if (expand) {
            dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height) + ScreenUtil.getStatusBarHeight() + headerHeight
        } else {
            dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height) + ScreenUtil.getStatusBarHeight()
        }

        topGradientView?.let {
            it.updateHeight(targetHeight)
        }
        navMiddleView?.let {
            it.updateHeight(targetHeight)
        }
    }

    /**
     * Initialize the collapse container.
     */
    private fun initCollapsingToolbar(rootView: View) {
        collapsingToolbar = rootView.findViewById(ExploreResources.Id.explore_collapsing_track_list)
        collapsingToolbar?.run {
            // The collapsed bar keeps the status bar plus the nav bar visible.
            minimumHeight = pinnedToolbarHeight
        }
    }

    /**
     * Initialize the nav bar.
     */
    private fun initNavBar(rootView: View) {
        navigationBar = rootView.findViewById(ExploreResources.Id.explore_nav_bar_track_list)
        navigationBar?.run {
            // Init
            setNavigationIcon(ExploreResources.ExploreDrawables.iconfont_nav_arrow_left)
            setTitleColor(getColor2(ExploreResources.ExploreColorRes.common_base2))
            // The title starts transparent and fades in through navTitleFade.
            setTitleAlpha(0.0f)

            // Add left back icon
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hostFragment.exit()
                }
            })
            setNavigationIconColor(getColor2(ExploreResources.ExploreColorRes.common_base2))

            // Add right more icon
            if (!hasMoreMenu()) {
                addActionIcon(ExploreResources.ExploreDrawables.iconfont_metab_more, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onMoreClick()
                    }
                })
            }

            // Respect the system status bar height.
            updateMarginTop(ScreenUtil.getStatusBarHeight())
        }
        bottomGradientView = rootView.findViewById(ExploreResources.Id.explore_gradient_nav_bar_bottom)
        // The bottom gradient, the middle view and the top gradient all start at status bar plus
        // nav bar height.
        bottomGradientView?.updateHeight(ScreenUtil.getStatusBarHeight() + dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height))
        navMiddleView = rootView.findViewById(ExploreResources.Id.explore_v_nav_bar_middle)
        navMiddleView?.run {
            // This base background shows until a tint extracted from the cover replaces it.
            setBackgroundColor(getColor2(ExploreResources.ExploreColorRes.common_bg))
            updateHeight(ScreenUtil.getStatusBarHeight() + dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height))
        }

        topGradientView = rootView.findViewById<GradientBlurView>(ExploreResources.Id.explore_gradient_nav_bar_top).apply {
            updateHeight(ScreenUtil.getStatusBarHeight() + dimensionPixelSize(ExploreResources.ExploreDimens.arch_navigation_bar_height))
        }
    }

    /**
     * Initialize the header view.
     *
     * Open so that subclasses can supply a different play header.
     */
    open fun initPlayHeader(rootView: View) {
        playHeaderView = rootView.findViewById(ExploreResources.Id.explore_play_header)
    }

    /**
     * Load the cover art.
     */
    fun setCoverImageUri(url: String?, callerContext: ImageCallerContext?) {
        coverImage?.setImageURI(url, callerContext)
    }

    /**
     * Extract a color from the cover art and render the pinned background.
     */
    private fun tintHeaderFromBitmap(bitmap: Bitmap) {
        // No tint is applied without a navigation bar, since its solid color supplies the argument
        // to `a`.
        navigationBar?.let { nb ->
            Palette.from(bitmap)
                .generate(object : Palette.PaletteAsyncListener {
                    override fun onGenerated(palette: Palette?) {
                        // Read the color value captured from the Bitmap.
                        val paletteColor = palette?.getDominantColor(nb.getSolidColor()) ?: 0

                        // Raise the brightness to at least 0.8.
                        val hsv = FloatArray(3)
                        Color.colorToHSV(paletteColor, hsv)
                        // Raises the HSV value to at least 0.8 and keeps hue and saturation. A 0
                        // color becomes opaque 0xFFCCCCCC, because HSVToColor always sets full
                        // alpha.
                        hsv[2] = Math.max(hsv[2], 0.8f)
                        val newColor = Color.HSVToColor(hsv)
                        navMiddleView?.setBackgroundColor(newColor)
                    }
                })
        }
    }

    /**
     * Update the toolbar's minimum height dynamically.
     */
    fun updateToolbarMinHeight(batteryLimited: Boolean) {
        // batteryLimited selects the pinned height, and otherwise the full app bar height is used.
        collapsingToolbar?.minimumHeight =
            if (batteryLimited) pinnedToolbarHeight
            else appBarHeight
    }

    /**
     * Alpha interpolation between two scroll offsets given in dp.
     */
    class ScrollAlphaRange(private val start: Int, private val end: Int,
                           private val startAlpha: Float, private val endAlpha: Float) {
        /**
         * Compute the sub-alpha value for a given scroll position.
         */
        fun alphaAt(offset: Int): Float {
            // start and end are in dp and are converted on every call, while offset is in pixels.
            // For titleFade, an offset of dip2px(75) gives about 0.5.
            val alpha = when {
                offset <= dip2px(start) -> startAlpha
                offset >= dip2px(end) -> endAlpha
                else -> startAlpha + (endAlpha - startAlpha) / (dip2px(end) - dip2px(start)) * (offset - dip2px(start))
            }

            return alpha
        }

        companion object {
            /** Header texts */
            val titleFade = ScrollAlphaRange(0, 150, 1f, 0f)
            /**
             * Header texts fade out in stages: the title finishes at 150dp, the subtitle at 230dp
             * and the header layout at 250dp.
             */
            val subtitleFade = ScrollAlphaRange(0, 230, 1f, 0f)
            val headerLayoutFade = ScrollAlphaRange(0, 250, 1f, 0f)

            /** Top toolbar */
            val navTitleFade = ScrollAlphaRange(150, 200, 0f, 1f)
            /**
             * The nav layers fade in over 150–200dp and start exactly where the title has fully
             * faded, so the title hands off to the nav bar.
             */
            val navMiddleFade = ScrollAlphaRange(150, 200, 0f, 1f)
            val topGradientFade = ScrollAlphaRange(150, 200, 0f, 1f)

            /** Fade out the background bottom gradient view. */
            val bottomGradientFade = ScrollAlphaRange(150, 250, 1f, 0f)
        }
    }
}

/*
 * Collects the common.ui resource values under Kotlin names, in five nested groups: view ids,
 * layouts, dialog styles, button styles and styleable attributes. Each nested object reads its
 * values from R once, when that object is first used. @JvmField lets Java code read every entry as
 * a static field instead of through a getter. These are plain vals rather than constants.
 */
package com.talrabex.common.ui

/**
 * The resources of common.ui, grouped by kind.
 */
object ResourceIds {
    /**
     * View ids from R.id. The seventeen ui_ ids cover a title, a message, a content frame, and a
     * horizontal and a vertical button row with their texts and dividers. The last three have no
     * ui_ prefix.
     */
    object IdRes {
        @JvmField val ui_tvTitle = R.id.ui_tvTitle
        @JvmField val ui_tvMessage = R.id.ui_tvMessage
        @JvmField val ui_flContent = R.id.ui_flContent
        @JvmField val ui_llHorizontalButtons = R.id.ui_llHorizontalButtons
        @JvmField val ui_llVerticalButtons = R.id.ui_llVerticalButtons
        /**
         * The horizontal row has three text ids, for positive, neutral and negative, and two
         * divider ids.
         */
        @JvmField val ui_tvHorizontalPositive = R.id.ui_tvHorizontalPositive
        @JvmField val ui_tvHorizontalNeutral = R.id.ui_tvHorizontalNeutral
        @JvmField val ui_tvHorizontalNegative = R.id.ui_tvHorizontalNegative
        @JvmField val ui_horizontalDivider1 = R.id.ui_horizontalDivider1
        @JvmField val ui_horizontalDivider2 = R.id.ui_horizontalDivider2
        /**
         * The vertical row has the same three texts plus ui_tvVerticalPositiveBottom, and three
         * dividers.
         */
        @JvmField val ui_tvVerticalPositive = R.id.ui_tvVerticalPositive
        @JvmField val ui_tvVerticalNeutral = R.id.ui_tvVerticalNeutral
        @JvmField val ui_tvVerticalNegative = R.id.ui_tvVerticalNegative
        @JvmField val ui_tvVerticalPositiveBottom = R.id.ui_tvVerticalPositiveBottom
        @JvmField val ui_verticalDivider1 = R.id.ui_verticalDivider1
        @JvmField val ui_verticalDivider2 = R.id.ui_verticalDivider2
        @JvmField val ui_verticalDivider3 = R.id.ui_verticalDivider3
        @JvmField val contentView = R.id.contentView
        @JvmField val imgLoading = R.id.imgLoading
        @JvmField val ui_refresh_layout = R.id.ui_refresh_layout
    }

    /**
     * Layout resources from R.layout: two common dialog layouts that differ only in their title_up
     * and title_down suffix, and a loading dialog.
     */
    object LayoutIds {
        @JvmField val ui_dialog_common_title_up = R.layout.ui_dialog_common_title_up
        @JvmField val ui_dialog_common_title_down = R.layout.ui_dialog_common_title_down
        @JvmField val ui_common_loading_dialog = R.layout.ui_common_loading_dialog
    }

    /**
     * Style resources from R.style. Unlike its sibling groups, this name is lower-case, and Java
     * code must spell it ResourceIds.style.
     */
    object style {
        @JvmField val dialog_alert = R.style.dialog_alert
        @JvmField val dialog_toast = R.style.dialog_toast
        @JvmField val BottomDialogStyle = R.style.BottomDialogStyle
    }

    /**
     * These are also R.style values, kept apart from the style group. The first six carry size or
     * Bar names, and the last five carry Color names.
     */
    object Button {
        @JvmField val Ui_Button_Small = R.style.Ui_Button_Small
        @JvmField val Ui_Button_Medium = R.style.Ui_Button_Medium
        @JvmField val Ui_Button_Large = R.style.Ui_Button_Large
        @JvmField val Ui_Button_ExtraLarge = R.style.Ui_Button_ExtraLarge
        @JvmField val Ui_Button_Bar40 = R.style.Ui_Button_Bar40
        @JvmField val Ui_Button_Bar50 = R.style.Ui_Button_Bar50
        @JvmField val Ui_Button_Color_MAIN_RED = R.style.Ui_Button_Color_MAIN_RED
        @JvmField val Ui_Button_Color_BLUE = R.style.Ui_Button_Color_BLUE
        @JvmField val Ui_Button_Color_GRAY = R.style.Ui_Button_Color_GRAY
        @JvmField val Ui_Button_Color_WHITE_BLACK = R.style.Ui_Button_Color_WHITE_BLACK
        @JvmField val Ui_Button_Color_GOLDEN = R.style.Ui_Button_Color_GOLDEN
    }

    /**
     * Attribute data from R.styleable for four custom views. By Android's generated-resource
     * convention, a bare view name is the int array of that view's declared attributes. Each
     * View_attr entry is that attribute's index into the array. The pair is what
     * obtainStyledAttributes and the TypedArray getters take.
     */
    object Styleable {
        @JvmField val SquareLayout = R.styleable.SquareLayout
        @JvmField val SquareLayout_fit = R.styleable.SquareLayout_fit
        @JvmField val LoadingView = R.styleable.LoadingView
        @JvmField val LoadingView_strokeColor = R.styleable.LoadingView_strokeColor
        @JvmField val LoadingView_strokeWidth = R.styleable.LoadingView_strokeWidth
        @JvmField val LoadingView_cap = R.styleable.LoadingView_cap
        /**
         * RoundProcessView has seven indices. The start angle entry keeps its srp_ prefix from the
         * attribute's own name.
         */
        @JvmField val RoundProcessView = R.styleable.RoundProcessView
        @JvmField val RoundProcessView_roundColor = R.styleable.RoundProcessView_roundColor
        @JvmField val RoundProcessView_progressStartColor = R.styleable.RoundProcessView_progressStartColor
        @JvmField val RoundProcessView_progressEndColor = R.styleable.RoundProcessView_progressEndColor
        @JvmField val RoundProcessView_roundStrokeWidth = R.styleable.RoundProcessView_roundStrokeWidth
        @JvmField val RoundProcessView_progressStrokeWidth = R.styleable.RoundProcessView_progressStrokeWidth
        @JvmField val RoundProcessView_srp_startAngle = R.styleable.RoundProcessView_srp_startAngle
        /**
         * PopoverLayout has the largest set: fifteen indices for its arrow, corner radii, padding,
         * colors and background resource.
         */
        @JvmField val PopoverLayout = R.styleable.PopoverLayout
        @JvmField val PopoverLayout_arrowOrient = R.styleable.PopoverLayout_arrowOrient
        @JvmField val PopoverLayout_arrowPosition = R.styleable.PopoverLayout_arrowPosition
        @JvmField val PopoverLayout_arrowWidth = R.styleable.PopoverLayout_arrowWidth
        @JvmField val PopoverLayout_arrowLength = R.styleable.PopoverLayout_arrowLength
        @JvmField val PopoverLayout_popoverCornerRadius = R.styleable.PopoverLayout_popoverCornerRadius
        @JvmField val PopoverLayout_popoverLeftTopRadius = R.styleable.PopoverLayout_popoverLeftTopRadius
        @JvmField val PopoverLayout_popoverRightTopRadius = R.styleable.PopoverLayout_popoverRightTopRadius
        @JvmField val PopoverLayout_popoverLeftDownRadius = R.styleable.PopoverLayout_popoverLeftDownRadius
        @JvmField val PopoverLayout_popoverRightDownRadius = R.styleable.PopoverLayout_popoverRightDownRadius
        @JvmField val PopoverLayout_popoverArrowDownLeftRadius = R.styleable.PopoverLayout_popoverArrowDownLeftRadius
        @JvmField val PopoverLayout_popoverArrowDownRightRadius = R.styleable.PopoverLayout_popoverArrowDownRightRadius
        @JvmField val PopoverLayout_popoverPadding = R.styleable.PopoverLayout_popoverPadding
        @JvmField val PopoverLayout_popoverLeftColor = R.styleable.PopoverLayout_popoverLeftColor
        @JvmField val PopoverLayout_popoverRightColor = R.styleable.PopoverLayout_popoverRightColor
        @JvmField val PopoverLayout_popoverBgRes = R.styleable.PopoverLayout_popoverBgRes
    }
}

/*
 * Dresses an AsyncImageView with icon-font placeholders and a themed favorite icon. Each
 * placeholder helper draws a glyph over a solid background color; they differ only in glyph and
 * default size. setFavoriteIcon draws a glyph over a layered gradient built from
 * BackgroundColorConfig's dimmed color. It keeps that gradient current by subscribing to the
 * config while the view is attached, through an attach-state listener stored under a view tag that
 * removeStateListener removes.
 */
package com.talrabex.common.arch.widget

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.arch.util.getColor
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.image.IconFontImage
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.ViewIdGenerator

/**
 * Playlist and album placeholders default to the 32 icon size, while track, radio and artist
 * default to 20; only the artist variant uses a different glyph.
 */
fun AsyncImageView.setPlaceHolderForPlaylist(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_32).toFloat()
) {
  IconFontImage.setIconFontWithBgColor(
    this,
    getString4(ArchResIds.string.iconfont_default_music_small),
    iconSize,
    getColor2(ArchResIds.color.common_base7),
    getColor2(ArchResIds.color.common_grey6),
    IconFontView.IconFontType.BASE.getTypeface(context)
  )
}

fun AsyncImageView.setPlaceHolderForAlbum(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_32).toFloat()
) {
  IconFontImage.setIconFontWithBgColor(
    this,
    getString4(ArchResIds.string.iconfont_default_music_small),
    iconSize,
    getColor2(ArchResIds.color.common_base7),
    getColor2(ArchResIds.color.common_grey6),
    IconFontView.IconFontType.BASE.getTypeface(context)
  )
}

fun AsyncImageView.setPlaceHolderForTrack(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_20).toFloat()
) {
  IconFontImage.setIconFontWithBgColor(
    this,
    getString4(ArchResIds.string.iconfont_default_music_small),
    iconSize,
    getColor2(ArchResIds.color.common_base7),
    getColor2(ArchResIds.color.common_grey6),
    IconFontView.IconFontType.BASE.getTypeface(context)
  )
}

fun AsyncImageView.setPlaceHolderForRadio(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_20).toFloat()
) {
  IconFontImage.setIconFontWithBgColor(
    this,
    getString4(ArchResIds.string.iconfont_default_music_small),
    iconSize,
    getColor2(ArchResIds.color.common_base7),
    getColor2(ArchResIds.color.common_grey6),
    IconFontView.IconFontType.BASE.getTypeface(context)
  )
}

fun AsyncImageView.setPlaceHolderForArtist(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_20).toFloat()
) {
  IconFontImage.setIconFontWithBgColor(
    this,
    getString4(ArchResIds.string.iconfont_artist_default1),
    iconSize,
    getColor2(ArchResIds.color.common_base7),
    getColor2(ArchResIds.color.common_grey6),
    IconFontView.IconFontType.BASE.getTypeface(context)
  )
}

fun AsyncImageView.setFavoriteIcon(
  iconSize: Float = dimensionPixelSize(ArchResIds.dimen.iconfont_size_28).toFloat()
) {
  // A stored listener means the view is already wired, so repeated calls return early and never
  // register a second config callback.
  if (getTag(listenerTagKey) != null) {
    return
  }

  // The String argument is ignored, and every config change rebuilds the background so it picks up
  // the current dimmed color.
  val callback = fun(_: String) {
    this.applyLikeIcon(iconSize)
  }

  val listener = object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View?) {
      // Redrawing on attach covers config changes made while the view was detached and
      // unsubscribed.
      this@setFavoriteIcon.applyLikeIcon(iconSize)
      BackgroundColorConfig.instance.addListener(callback)
    }

    override fun onViewDetachedFromWindow(v: View?) {
      BackgroundColorConfig.instance.removeListener(callback)
    }
  }

  this.addOnAttachStateChangeListener(listener)
  this.setTag(listenerTagKey, listener)
  // Adding the listener does not replay the current state, so an already attached view is started
  // by hand; otherwise it would stay unsubscribed until its next attach.
  if (this.isAttachedToWindow) {
    listener.onViewAttachedToWindow(this)
  }
}

fun AsyncImageView.removeStateListener() {
  val listener = this.getTag(listenerTagKey) as? View.OnAttachStateChangeListener
  if (listener != null) {
    this.removeOnAttachStateChangeListener(listener)
    // Detach is replayed only while attached, because only then is the callback registered with
    // the config.
    if (this.isAttachedToWindow) {
      listener.onViewDetachedFromWindow(this)
    }
  }
  // Clearing the tag lets a later setFavoriteIcon install a fresh listener.
  this.setTag(listenerTagKey, null)
}

private fun AsyncImageView.applyLikeIcon(iconSize: Float) {
  IconFontImage.setIconFontWithBgDrawable(this,
      getString4(ArchResIds.string.iconfont_playlist_like),
      iconSize,
      getColor2(ArchResIds.color.common_base2),
      createLikeDrawable(),
      IconFontView.IconFontType.BASE.getTypeface(context))
}

// View tag key under which the attach-state listener is stored
private val listenerTagKey = ViewIdGenerator.generateViewId()

/**
 * Builds a new two-layer background on each call, with the dimmed-color gradient first and the
 * second gradient layered over it.
 */
private fun createLikeDrawable(): Drawable {
  val color = BackgroundColorConfig.instance.dimmedColor
  val drawable1 = createGradientDrawable(color, getColor2(ArchResIds.color.common_bg))

  val drawable2 = createGradientDrawable("#00909090".getColor(), getColor2(ArchResIds.color.common_base4))
  return LayerDrawable(arrayOf(drawable1, drawable2))
}

/**
 * Returns a rectangle with 4dp rounded corners whose linear gradient runs from startColor at the
 * top-left to endColor at the bottom-right.
 */
private fun createGradientDrawable(startColor: Int, endColor: Int): Drawable {
  val drawable = GradientDrawable()
  drawable.shape = GradientDrawable.RECTANGLE
  drawable.cornerRadius = dip2px(4).toFloat()
  drawable.colors = intArrayOf(startColor, endColor)
  drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
  drawable.orientation = GradientDrawable.Orientation.TL_BR
  return drawable
}

/*
 * Fills a share card with a title, subtitle, cover image and background, and animates the card's
 * content. bindParentView looks up every child view and must have run before any other method,
 * because the fields are lateinit and reading one earlier throws. Each setter writes its argument
 * into a single view; the background view is fed by both shareImage and shareTitle. Every method
 * opens with the same PatchProxy guard and skips its own body when the guard reports the call as
 * supported.
 */
package com.talrabex.biz.share.controller

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.talrabex.biz.share.R
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.anim.animate

class ShareCardView(parentView: View) : ShareViewController(parentView), ShareDialogCallback {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var contentContainer: View
    private lateinit var titleTv: TextView
    private lateinit var subTitleTv: TextView
    private lateinit var coverSdv: SimpleDraweeView
    private lateinit var coverBgAiv: AsyncImageView
    private lateinit var closeBtn: View

    override fun bindParentView(parentView: View) {
        // If PatchProxy reports the call as supported, the method returns at once and none of the
        // views below get bound; each method here opens with this guard, passing its own arguments
        // and this.
        if (PatchProxy.proxy(
                        arrayOf<Any?>(parentView),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14389).isSupported) {
            return
        }
        // The superclass runs first, then every lookup reads from the same parentView, so each id
        // below must exist in that layout.
        super.bindParentView(parentView)
        contentContainer = parentView.findViewById(R.id.share_content_container)
        titleTv = parentView.findViewById(R.id.share_title_tv)
        subTitleTv = parentView.findViewById(R.id.share_sub_title_tv)
        coverSdv = parentView.findViewById(R.id.share_cover_aiv)
        coverBgAiv = parentView.findViewById(R.id.share_cover_bg_aiv)
        closeBtn = parentView.findViewById(R.id.share_bottom_layer)
    }

    override fun dismiss() {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14380).isSupported) {
            return
        }
        // onStart makes the background fully transparent so its fade begins from 0 rather than
        // jumping; the two animators below share a 333 ms duration and are declared together under
        // animateWith.
        animate {
            onStart {
                coverBgAiv.alpha = 0f
            }
            animateWith {
                animator {
                    duration = 333
                    views = listOf(coverBgAiv, contentContainer)
                    animateAlpha(0f, 1f)
                }

                animator {
                    duration = 333
                    views = listOf(contentContainer)
                    // Only the horizontal scale is animated, from 0.97 to 1, so the content widens
                    // by about 3% while scaleY is left alone until onEnd.
                    animateScaleX(0.97f, 1f)
                }
            }
            onEnd {
                // restore the views to their resting state once the animation is over
                coverBgAiv.alpha = 1f
                contentContainer.alpha = 1f
                contentContainer.scaleX = 1f
                contentContainer.scaleY = 1f
            }
        }.start()
    }

    override fun shareText(title: String?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(title),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14385).isSupported) {
            return
        }
        // A null title is accepted, and TextView shows it as empty text.
        titleTv.text = title
    }

    override fun shareUrl(subTitle: String?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(subTitle),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14383).isSupported) {
            return
        }
        subTitleTv.text = subTitle
    }

    override fun sharePath(coverUrl: String?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(coverUrl),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14382).isSupported) {
            return
        }
        coverSdv.setImageURI(coverUrl)
    }

    override fun shareImage(bitmap: Bitmap?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(bitmap),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14384).isSupported) {
            return
        }
        // shareTitle also loads an image into coverBgAiv, so whichever of the two runs last
        // decides the background.
        coverBgAiv.setImageBitmap(bitmap)
    }

    override fun shareTitle(url: String?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(url),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14381).isSupported) {
            return
        }
        coverBgAiv.setBlurParams(1, 100)
        coverBgAiv.setImageURI(url)
    }

    override fun setClickListener(listener: View.OnClickListener?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(listener),
                        this,
                        ShareCardView.patchRedirect,
                        false,
                        14386).isSupported) {
            return
        }
        // The listener goes to the view bound from share_bottom_layer; passing null clears it.
        closeBtn.setOnClickListener(listener)
    }
}

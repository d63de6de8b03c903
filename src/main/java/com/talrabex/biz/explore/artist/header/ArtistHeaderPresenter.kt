/*
 * Binds the artist page header to the host fragment's ArtistViewModel: it finds the header, follow
 * and cover views, observes the view model's live values and writes each value into its view. The
 * view model is fetched in onBeforeInitViews, views are looked up in initViews and initAppBar, and
 * observers are attached in onAfterInitViews. User actions flow back the other way: play, follow,
 * more and cover clicks call into the view model or navigator. Views and the view model sit in
 * nullable fields used through safe calls, so a step whose field is not yet set does nothing. When
 * a cover bitmap loads, a color derived from it tints the gradient blur background.
 */
package com.talrabex.biz.explore.artist.header

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.palette.graphics.Palette
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.ArtistViewModel
import com.talrabex.biz.explore.menu.artist.ArtistMenuDialogFragment
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.db.entity.toArtistBtnContent
import com.talrabex.common.arch.db.entity.toFollowTextColor
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.image.ImageColorUtils
import com.talrabex.common.image.ImageLoadListener
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.util.ext.view.show

class ArtistHeaderPresenter(hostFragment: BaseFragment) :
    ArtistHeaderDelegate(hostFragment) {
    /**
     * Kept in a field so the asynchronous palette callback in initVsHeaderContent can tint the
     * background after the cover loads; assigned by initCeilingBackground.
     */
    private var gradientBlurView2: GradientBlurView? = null
    private var coverImageView: AsyncImageView? = null
    private var artistNameView: TextView? = null
    private var followCountView: TextView? = null
    private var followerCountView: TextView? = null
    private var followView: TextView? = null
    private var followLayout: LinearLayout? = null
    /**
     * Obtained in onBeforeInitViews; until then every click and observer path that reads it does
     * nothing.
     */
    private var viewModel: ArtistViewModel? = null

    /**
     * Only play acts: it asks the view model to play this artist through the host's navigator, and
     * is skipped when no navigator is found. Select and download stay empty because initAppBar
     * hides those buttons.
     */
    private val trackListListener = object : TrackListPlayHeaderView.Listener {
        override fun onPlayClick() {
            val navigator = getNavigator(mHostFragment)
            navigator?.apply {
                viewModel?.playArtist(this)
            }
        }

        override fun onSelectClick() {
        }

        override fun onDownloadClick() {
        }
    }

    /**
     * The palette callback reads gradientBlurView2 when it fires, not when the listener is built,
     * so initVsHeaderContent can run before initCeilingBackground assigns it.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        initPlayHeader(view)
        initVsHeaderContent(view)
        initCeilingBackground(view)
    }

    private fun initCeilingBackground(view: View) {
        val gradientBlurView = view.findViewById<GradientBlurView>(ExploreResources.id.explore_gradient_view)
        gradientBlurView.setAngle(20f)
        gradientBlurView2 = gradientBlurView
    }

    /**
     * Only the follow layout gets a click listener here; the counts and the follow label are
     * filled in later by observers.
     */
    override fun initPlayHeader(view: View) {
        super.initPlayHeader(view)
        followLayout = view.findViewById(ExploreResources.id.explore_ll_follow)
        followCountView = view.findViewById(ExploreResources.id.explore_tv_follow_count)
        followerCountView = view.findViewById(ExploreResources.id.explore_tv_follower_count)
        followView = view.findViewById(ExploreResources.id.explore_tv_follow)
        followLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Nothing is updated here; the follow label and background change only when
                // followStatus emits and showFollowStatus runs.
                viewModel?.toggleFollow()
            }
        })
    }

    /**
     * Does nothing until the view model holds an artist to pass to the menu dialog.
     */
    override fun onMoreClick() {
        viewModel?.artist?.let {
            ArtistMenuDialogFragment.show(mHostFragment, it)
        }
    }

    /**
     * The title is set with alpha 0, so it stays invisible in the navigation bar until something
     * else raises its alpha.
     */
    private fun showTitle(title: String) {
        navigationBar?.apply {
            setTitle(title)
            setTitleAlpha(0f)
        }
    }

    private fun initVsHeaderContent(view: View) {
        coverImageView = view.findViewById(ExploreResources.id.explore_aiv_track_list_cover);
        coverImageView?.addImageListener(object : ImageLoadListener {
            override fun onEvent(uri: String?, event: Any?) {
                super.onEvent(uri, event)
            }

            override fun onImageInfo(imageInfo: ImageInfo?) {
                super.onImageInfo(imageInfo)
                if (imageInfo is CloseableStaticBitmap) {
                    // This expects the loaded image to be a CloseableStaticBitmap. Any other
                    // ImageInfo type is skipped.
                    val result: Bitmap =
                        imageInfo.underlyingBitmap
                    // Tint the header background with a color taken from the loaded cover.
                    Palette.from(result).generate(object : Palette.PaletteAsyncListener {
                        // Called once the asynchronous palette generation completes; darkenColor
                        // gets the palette together with the dimmed color from
                        // BackgroundColorConfig, and its result becomes the gradient color.
                        override fun onGenerated(palette: Palette?) {
                            val color: Int =
                                ImageColorUtils.darkenColor(
                                    palette,
                                    BackgroundColorConfig.instance.dimmedColor
                                )
                            gradientBlurView2?.apply {
                                setColor(color)
                            }
                        }
                    })
                }
            }
        });
        coverImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opening the avatar needs an artist, an avatar URL, a navigator and the me
                // service; if any of them is null the click is ignored.
                val artist = viewModel?.artist;
                artist?.apply {
                    val url = getAvatarUrl()
                    url?.let {
                        getNavigator(mHostFragment)?.apply {
                            MeServiceHolder.meService?.openUserAvatar(this, it)
                        }
                    }
                }
            }

        });
        artistNameView = view.findViewById(ExploreResources.id.explore_tv_artist_name)
    }

    /**
     * Scoped to the host fragment, so every caller asking ViewModelProviders for the same fragment
     * gets the same ArtistViewModel instance.
     */
    override fun onBeforeInitViews() {
        viewModel = ViewModelProviders.of(mHostFragment).get(ArtistViewModel::class.java)
    }

    override fun onAfterInitViews() {
        viewModel?.apply {
            // A header emission sets the name and cover, which starts the image load that later
            // drives the palette tint, and also sets the hidden navigation title.
            observeNotNull(header, mHostFragment) {
                showArtistInfo(it!!)
                showTitle(it.getArtistName())
            }
            observeNotNull(isPlayingArtist, mHostFragment) {
                playHeaderView?.setIsPlaying(it)
            }
            observeNotNull(followStatus, mHostFragment) {
                showFollowStatus(it)
            }
            // pageTitle feeds the follow-count view, while subtitle feeds the follower-count view.
            observeNotNull(pageTitle, mHostFragment) {
                showFollowCount(it)
            }
            observeNotNull(subtitle, mHostFragment) {
                showFollowerCount(it)
            }
            observeNotNull(trackCount, mHostFragment) {
                playHeaderView?.updatePlayCount(it)
            }
            // One load state drives both the play header and the cover, so both react to the same
            // state.
            observeNotNull(loadState, mHostFragment) {
                playHeaderView?.showByState(it)
                coverImageView?.showByState(it)
            }
            // Passes whether the item list has entries; an empty list gives false.
            observeNotNull(items, mHostFragment) {
                setMinimumHeightExpanded(it.isNotEmpty())
            }
        }
    }

    private fun showArtistInfo(info: ArtistHeaderData) {
        artistNameView?.apply {
            text = info.getArtistName()
        }
        coverImageView?.apply {
            setImageURI(info.getArtistCoverUrl())
        }
    }

    /**
     * The follow layout is revealed on the first status emission. For example, a status whose
     * isCollect() is true picks the followed background, and any other status picks the follow
     * background; the label text and color come from the same status.
     */
    private fun showFollowStatus(status: FollowStatus) {
        followLayout?.show()
        followView?.text = status.toArtistBtnContent()
        followView?.setTextColor(status.toFollowTextColor())
        val layoutBg = if (status.isCollect()) {
            ExploreResources.drawable.explore_user_profile_followed_bg
        } else {
            ExploreResources.drawable.explore_user_profile_follow_bg
        }
        followLayout?.setBackgroundResource(layoutBg)
    }

    private fun showFollowCount(s: String) {
        followCountView?.text = s
    }

    private fun showFollowerCount(s: String) {
        followerCountView?.text = s
    }

    /**
     * Attaches trackListListener to the play header from the base class and hides select and
     * download, whose listener callbacks are empty.
     */
    override fun initAppBar(view: View) {
        super.initAppBar(view)
        playHeaderView?.setListener(trackListListener)
        playHeaderView?.setDownloadVisible(false)
        playHeaderView?.setSelectVisible(false)
    }
}

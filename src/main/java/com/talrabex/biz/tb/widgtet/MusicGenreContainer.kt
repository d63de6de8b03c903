/*
 * Builds the taste builder's genre grid. setGenres rebuilds all rows, so the ratio must be set
 * before it. The listener is read on each tap through one shared wrapper, so it may be set at any
 * time.
 */
package com.talrabex.biz.tb.widgtet

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talrabex.common.arch.net.entity.BoostGenre

/**
 * The genre grid of the taste builder: three rows of MusicGenreViews, the i-th genre in row i % 3
 * with that row's size. A tap toggles the view and reports its new state to the listener.
 */
class MusicGenreContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var layoutRatio = 1f
    private var listener: MusicGenreView.OnGenreClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setLayoutRatio(ratio: Float) {
        layoutRatio = ratio
    }

    fun setListener(listener: MusicGenreView.OnGenreClickListener) {
        this.listener = listener
    }

    fun setGenres(genres: List<BoostGenre>) {
        removeAllViews()
        // Old rows are removed first, so a second call replaces the grid rather than adding to it.
        // With 7 genres, rows 0, 1 and 2 get indices 0,3,6 / 1,4 / 2,5, and an empty list leaves
        // three empty rows.
        val rows = List(3) { LinearLayout(context).also { addView(it) } }
        val toggling = object : MusicGenreView.OnGenreClickListener {
            override fun onGenreClick(view: MusicGenreView, genre: BoostGenre?, selected: Boolean) {
                view.toggle()
                // With no listener set, the tap still toggles the view and nothing is reported.
                listener?.onGenreClick(view, genre, selected)
            }

            override fun trackImpression(
                eventContext: com.talrabex.biz.tb.event.TBShowEventContext,
                impressionView: com.bytedance.article.common.impression.ImpressionView
            ) {
                listener?.trackImpression(eventContext, impressionView)
            }
        }
        genres.forEachIndexed { index, genre ->
            val view = MusicGenreView(context, null)
            view.setLayoutRatio(layoutRatio)
            view.setStyle(index % 3)
            view.setListener(toggling)
            view.setGenre(genre)
            rows[index % 3].addView(view)
        }
    }
}

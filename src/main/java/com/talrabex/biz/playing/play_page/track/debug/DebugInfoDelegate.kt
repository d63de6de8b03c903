/*
 * Shows a scrollable, semi-transparent text overlay on the play page with the current track's
 * debug info, but only while RecommendDebugInfoConfig is switched on. Playable callbacks store the
 * playable and call updateDebugInfo. The config listener registered in onViewCreated reruns that
 * method with the stored playable whenever the switch changes. The overlay TextView is built once,
 * when it is first needed, and added to the playable container; after that it is only shown or
 * hidden. The debug string is parsed as JSON and flattened into key:value lines.
 */
package com.talrabex.biz.playing.play_page.track.debug

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.common.config.RecommendDebugInfoConfig
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getDrawable
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show
import com.ss.android.agilelogger.ALog
import org.json.JSONArray
import org.json.JSONObject

/**
 * 根据配置在播放页上展示歌曲 debug info 的浮层
 * @see com.talrabex.biz.playing.common.config.RecommendDebugInfoConfig
 */
class DebugInfoDelegate(mHostFragment: BaseFragment) : FragmentComponent, PlayableListener {

    private val fragment = mHostFragment

    private var debugView: TextView? = null

    private var playable: IPlayable? = null

    /**
     * The flag passed in is ignored; updateDebugInfo reads the switch again through
     * resolveValue().
     */
    private val visibilityListener: (Boolean) -> Unit = { visible ->
        updateDebugInfo(this.playable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // debug view 根据debug info配置开关
        RecommendDebugInfoConfig.addListener(visibilityListener)
    }

    override fun onDestroyView() {
        // This mirrors the registration in onViewCreated. Nulling debugView makes the next update
        // build a new overlay inside the new view tree.
        RecommendDebugInfoConfig.removeListener(visibilityListener)
        debugView = null
        super.onDestroyView()
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        this.playable = playable
        updateDebugInfo(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        this.playable = playable
        updateDebugInfo(playable)
    }

    private fun updateDebugInfo(playable: IPlayable?) {
        // Null and non-track playables only hide an overlay that already exists.
        if(playable !is TrackPlayable){
            debugView?.let{ hide(it) }
            return
        }
        val info = playable.track.debugInfo
        // Missing or empty info, or the switch being off, hides the overlay instead of removing
        // it.
        if(info.isNullOrEmpty() || !RecommendDebugInfoConfig.resolveValue()){
            debugView?.let{ hide(it) }
            return
        }
        // createDebugView sets debugView itself. If the fragment has no view or no container, the
        // TextView is kept but never attached.
        if(null==debugView){
            createDebugView()
        }
        debugView?.let { view ->
            show(view)
            view.text = resolveDebugInfo(playable.track.debugInfo)
        }
    }

    private fun createDebugView(): TextView {
        val view = TextView(fragment.requireContext())
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Margins are 20dp on the left and right, 280dp at the top and 240dp at the bottom,
        // converted to pixels.
        layoutParams.setMargins(20.dip2px(), 280.dip2px(), 20.dip2px(), 240.dip2px())
        view.background = R.color.color_black_30.getDrawable()
        view.isVerticalScrollBarEnabled = true
        view.movementMethod = ScrollingMovementMethod.getInstance()
        view.layoutParams = layoutParams
        fragment.view?.findViewById<ViewGroup>(R.id.playing_play_page_playable_container_view)?.addView(view)
        debugView = view
        return view
    }

    /**
     * Nested objects recurse with indent=true, which tabs only their primitive lines. For example,
     * {"a":1,"b":{"c":"x"}} becomes "a:1\nb:\n\t\tc:x\n". Deeper levels get the same two tabs.
     */
    private fun resolveDebugInfo(info: String?, indent: Boolean = false): String {
        if (info.isNullOrEmpty()) return ""
        try {
            var res = ""
            val jsonObj = JsonUtil.parseJsonObject(info)
            val keys = jsonObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObj.get(key)
                if (isPrimitiveValue(value)) {
                    if (indent) res += "\t\t"
                    res += "$key:$value\n"
                } else {
                    res += "$key:\n"
                    res += resolveDebugInfo(value.toString(), true)
                }
            }
            return res
        } catch (e: Exception) {
            // On a parse failure the error is logged when the log level allows it, and the raw
            // string is returned so the overlay still shows the text.
            val tag = LazyLogger.buildTag("DebugInfoDelegate")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag(tag), "debug info resolve error, info is $info")
            }
        }
        return info ?: ""
    }

    /**
     * A JSONArray counts as primitive, so an array is printed on one line through its string form
     * instead of being expanded.
     */
    private fun isPrimitiveValue(value: Any): Boolean {
        return value is Boolean ||
                value is Byte ||
                value is Char ||
                value is Short ||
                value is Int ||
                value is Long ||
                value is Float ||
                value is Double ||
                value is Void ||
                value == JSONObject.NULL ||
                value is String ||
                value is JSONArray
    }
}

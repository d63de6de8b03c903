/*
 * Reads a graph file with a pull parser, recursing once per destination tag. Each tag's name picks
 * a navigator that creates the destination and reads its attributes. The tag's direct children
 * then become deep links, actions or, in a graph, nested destinations.
 */
package androidx.navigation.xruntime

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import androidx.navigation.xcommon.NavAction
import androidx.navigation.xcommon.NavDestination
import androidx.navigation.xcommon.NavigatorProvider
import androidx.navigation.xcommon.e
import androidx.navigation.xcommon.g
import com.aldenor.navigation.R
import org.xmlpull.v1.XmlPullParser

/**
 * Inflates a graph file (res/navigation): each tag becomes a destination of the navigator of that
 * name; `action` and `deepLink` tags belong to the destination around them.
 */
open class c(private val context: Context, private val navigatorProvider: NavigatorProvider) {

    /** Inflates the graph with this resource id. */
    fun a(graphResId: Int): e {
        val parser = context.resources.getXml(graphResId)
        try {
            var type = parser.next()
            // Comments and other leading events are skipped; a file with no tag fails.
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next()
            }
            if (type != XmlPullParser.START_TAG) {
                throw IllegalArgumentException("no start tag in ${context.resources.getResourceName(graphResId)}")
            }
            return inflate(parser, Xml.asAttributeSet(parser)) as? e
                ?: throw IllegalArgumentException("root <${parser.name}> is not a navigation graph")
        } finally {
            // Closes the parser even when inflating throws.
            parser.close()
        }
    }

    private fun inflate(parser: XmlResourceParser, attrs: AttributeSet): NavDestination {
        // An unknown tag name throws IllegalStateException from getNavigator.
        val destination = navigatorProvider.getNavigator(parser.name).createDestination()
        destination.a(context, attrs)
        val innerDepth = parser.depth + 1
        var type = parser.next()
        // Stops at this destination's own end tag. Only tags at depth innerDepth are handled here,
        // so deeper tags are skipped; a nested destination's recursive call consumes its tag up to
        // its own end tag.
        while (type != XmlPullParser.END_DOCUMENT && (parser.depth >= innerDepth || type != XmlPullParser.END_TAG)) {
            if (type == XmlPullParser.START_TAG && parser.depth == innerDepth) {
                // attrs tracks the parser, so it yields the current child's attributes. A tag
                // nested in a non-graph destination is not inflated, because the safe call skips
                // evaluating its argument.
                when (parser.name) {
                    "deepLink" -> {
                        val a = context.resources.obtainAttributes(attrs, R.styleable.NavDeepLink)
                        a.getString(R.styleable.NavDeepLink_uri)?.let { destination.a(it) }
                        a.recycle()
                    }
                    "action" -> inflateAction(destination, attrs)
                    else -> (destination as? e)?.b(inflate(parser, attrs))
                }
            }
            type = parser.next()
        }
        return destination
    }

    private fun inflateAction(destination: NavDestination, attrs: AttributeSet) {
        val a = context.resources.obtainAttributes(attrs, R.styleable.NavAction)
        // Missing attributes default to no single top, popUpTo 0 (no pop) and an animation of -1.
        val options = g(
            if (a.getBoolean(R.styleable.NavAction_launchSingleTop, false)) 1 else 0,
            a.getResourceId(R.styleable.NavAction_popUpTo, 0),
            a.getBoolean(R.styleable.NavAction_popUpToInclusive, false),
            a.getResourceId(R.styleable.NavAction_enterAnim, -1),
            a.getResourceId(R.styleable.NavAction_exitAnim, -1),
            a.getResourceId(R.styleable.NavAction_popEnterAnim, -1),
            a.getResourceId(R.styleable.NavAction_popExitAnim, -1)
        )
        // An action without an id goes under 0, and a repeated id replaces the earlier action.
        destination.putAction(
            a.getResourceId(R.styleable.NavAction_android_id, 0),
            NavAction(a.getResourceId(R.styleable.NavAction_destination, 0), options)
        )
        a.recycle()
    }
}

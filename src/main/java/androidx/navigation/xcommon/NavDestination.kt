package androidx.navigation.xcommon

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import androidx.core.util.Pair
import com.aldenor.navigation.R

/** The short name the app uses for [NavDestination]. */
typealias c = NavDestination

/** One node of a navigation graph: its id, label, actions and (in subclasses) deep links. */
open class NavDestination(val navigator: Navigator<out NavDestination>) {
    private var id = 0
    var label: CharSequence? = null
    var parent: e? = null
    private val actions = SparseArray<NavAction>()

    /** The destination's id. */
    fun g(): Int = id

    fun setId(id: Int) {
        this.id = id
    }

    /** Reads the destination's attributes from its tag in the graph file. */
    open fun a(context: Context, attrs: AttributeSet) {
        val a = context.resources.obtainAttributes(attrs, R.styleable.Navigator)
        id = a.getResourceId(R.styleable.Navigator_android_id, 0)
        label = a.getText(R.styleable.Navigator_android_label)
        a.recycle()
    }

    /** Adds a deep-link pattern; a plain destination keeps none. */
    open fun a(uriPattern: String) {}

    /** The destination and its arguments for a link, or null when it does not match. */
    open fun a(uri: Uri): Pair<c, Bundle>? = null

    /** Navigates here through this destination's navigator. */
    fun a(args: Bundle?, navOptions: g?) {
        @Suppress("UNCHECKED_CAST")
        (navigator as Navigator<NavDestination>).navigate(this, args, navOptions)
    }

    fun putAction(actionId: Int, action: NavAction) {
        actions.put(actionId, action)
    }

    /** An action of this destination, else of its parents. */
    fun getAction(actionId: Int): NavAction? = actions.get(actionId) ?: parent?.getAction(actionId)

    companion object {
        @JvmStatic
        fun getDisplayName(context: Context, id: Int): String = try {
            context.resources.getResourceName(id)
        } catch (e: Exception) {
            id.toString()
        }
    }
}

/** An action: the destination it leads to ([a]) and its options ([b]). */
class NavAction(private val destinationId: Int, private val navOptions: g?) {
    fun a(): Int = destinationId

    fun b(): g? = navOptions
}

package androidx.navigation.xcommon

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import androidx.core.util.Pair
import com.aldenor.navigation.R

/** A navigation graph: a destination that holds others and starts at one of them. */
class e(navigator: Navigator<out e>) : NavDestination(navigator) {
    private val nodes = SparseArray<NavDestination>()
    private var startDestination = 0

    /** The start destination's id. */
    fun a(): Int = startDestination

    /** Sets the start destination. */
    fun d(startDestId: Int) {
        startDestination = startDestId
    }

    fun b(node: NavDestination) {
        node.parent = this
        nodes.put(node.g(), node)
    }

    /** Takes in every destination of another graph (a module's child graph). */
    fun a(other: e) {
        for (index in 0 until other.nodes.size()) {
            b(other.nodes.valueAt(index))
        }
        other.nodes.clear()
    }

    /** The node with this id, searched in this graph and its subgraphs. */
    fun findNode(id: Int): NavDestination? {
        nodes.get(id)?.let { return it }
        for (index in 0 until nodes.size()) {
            (nodes.valueAt(index) as? e)?.findNode(id)?.let { return it }
        }
        return null
    }

    override fun a(context: Context, attrs: AttributeSet) {
        super.a(context, attrs)
        val a = context.resources.obtainAttributes(attrs, R.styleable.NavGraphNavigator)
        startDestination = a.getResourceId(R.styleable.NavGraphNavigator_startDestination, 0)
        a.recycle()
    }

    /** The first child (in id order) whose deep links match. */
    override fun a(uri: Uri): Pair<c, Bundle>? {
        for (index in 0 until nodes.size()) {
            nodes.valueAt(index).a(uri)?.let { return it }
        }
        return null
    }
}

/** Navigating to a graph opens its start destination. */
@Navigator.Name("navigation")
class NavGraphNavigator : Navigator<e>() {
    override fun createDestination(): e = e(this)

    override fun navigate(destination: e, args: Bundle?, navOptions: g?) {
        val start = destination.findNode(destination.a())
            ?: throw IllegalArgumentException("navigation destination ${destination.a()} is not in the graph")
        start.a(args, navOptions)
    }

    override fun popBackStack(): Boolean = false
}

package androidx.navigation.internal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.LinkedList

/**
 * Utility for sorting view layout IDs by their order in the view hierarchy.
 * Views with a higher index in their common parent are placed earlier in the sorted list.
 */
class f(private val mHostActivity: Activity) {
    /**
     * Ids in hierarchy order, each held once; ids whose branch has the higher child index sit
     * earlier. Positions are fixed once inserted.
     */
    private val mSortedLayoutId = LinkedList<Int>()

    /**
     * True if sibling view [viewIdA] comes after [viewIdB] in their common parent view.
     */
    fun a(viewIdA: View?, viewIdB: View?): Boolean {
        // A missing view never counts as coming after another.
        if (viewIdA == null || viewIdB == null) {
            return false
        }

        val parentA = viewIdA.parent
        val parentB = viewIdB.parent

        // Only direct siblings are compared; views under different parents give false.
        if (parentA == parentB && parentA is ViewGroup) {
            val indexA = parentA.indexOfChild(viewIdA)
            val indexB = parentA.indexOfChild(viewIdB)
            if (indexA > indexB) {
                return true
            }
        }
        return false
    }

    /**
     * True if [layoutIdA] comes before [layoutIdB] in the sorted list.
     * View order is determined by the view hierarchy.
     */
    fun a(layoutIdA: Int, layoutIdB: Int): Boolean {
        // Both ids are tracked before their positions are read, so indexOf cannot return -1 here.
        a(layoutIdA)
        a(layoutIdB)
        return mSortedLayoutId.indexOf(layoutIdA) < mSortedLayoutId.indexOf(
            layoutIdB
        )
    }

    // Adds the layout ID to the sorted list if it is not tracked yet.
    private fun a(layoutId: Int) {
        // An id already tracked keeps its first position, even if the hierarchy changes later.
        val index = mSortedLayoutId.indexOf(layoutId)
        if (index < 0) {
            b(layoutId)
        }
    }

    // Inserts the layout ID at its sorted position.
    private fun b(layoutId: Int) {
        if (mSortedLayoutId.isEmpty()) {
            mSortedLayoutId.add(layoutId)
            return
        }

        var inserted = false
        for (i in mSortedLayoutId.indices) {
            // The id goes before the first tracked id it comes after, or at the end if there is
            // none. For example, with X at index 0 and Y at index 2, Y lands before X.
            if (b(layoutId, mSortedLayoutId[i])) {
                mSortedLayoutId.add(i, layoutId)
                inserted = true
                break
            }
        }

        if (!inserted) {
            mSortedLayoutId.add(layoutId)
        }
    }

    /**
     * Gets the view using layout ID A or B. Traverse up the view hierarchy until the parent view
     * for both views is the same. Compare the index of the views in the hierarchy.
     * Returns true if view A has the higher index.
     */
    private fun b(layoutIdA: Int, layoutIdB: Int): Boolean {
        val aPath = LinkedList<View>()
        val bPath = LinkedList<View>()

        // The path runs root first and stops at the first parent that is not a View. An id that
        // finds no view gives an empty path.
        var viewA = mHostActivity.findViewById<View>(layoutIdA)
        while (viewA != null) {
            aPath.add(0, viewA)
            viewA = viewA.parent as? View
        }

        var viewB = mHostActivity.findViewById<View>(layoutIdB)
        while (viewB != null) {
            bPath.add(0, viewB)
            viewB = viewB.parent as? View
        }

        val minSize = minOf(aPath.size, bPath.size)
        for (i in 0 until minSize) {
            // Past index 0 both nodes hang under the shared node at i - 1, so their indexes are in
            // the same parent.
            if (aPath[i] !== bPath[i]) {
                val parent = aPath[i].parent as ViewGroup
                val indexA = parent.indexOfChild(aPath[i])
                val indexB = (bPath[i].parent as ViewGroup).indexOfChild(bPath[i])
                return indexA > indexB
            }
        }
        // This point is reached when one path is a prefix of the other, such as an ancestor, the
        // same view, or a view not found. Resource names serve only the message, with fixed text
        // when lookup fails.
        val layoutA = try {
            mHostActivity.resources.getResourceName(layoutIdA)
        } catch (e: Exception) {
            "layoutIdA invalid"
        }
        val layoutB = try {
            mHostActivity.resources.getResourceName(layoutIdB)
        } catch (e: Exception) {
            "layoutIdB invalid"
        }
        val error =
            IllegalStateException("same parent not found for $layoutA and $layoutB")
        // Reported only if a handler is set.
        androidx.navigation.GlobalErrorHandler.handler?.onError(error)
        return false
    }
}

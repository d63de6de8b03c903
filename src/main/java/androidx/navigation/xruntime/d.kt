package androidx.navigation.xruntime

import android.view.View
import com.aldenor.navigation.R

/** Finds the navigation controller that a view's activity keeps on a view tag. */
object d {
    @JvmStatic
    fun a(view: View): NavController {
        var current: View? = view
        while (current != null) {
            (current.getTag(R.id.nav_controller_view_tag) as? NavController)?.let { return it }
            current = current.parent as? View
        }
        throw IllegalStateException("View $view does not have a NavController set")
    }
}

package androidx.navigation.xfragment

import androidx.fragment.app.Fragment
import androidx.navigation.xruntime.NavController
import androidx.navigation.xruntime.d

/** Gives a fragment the navigation controller of its activity. */
open class NavHostFragment : Fragment() {
    companion object {
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController =
            d.a(fragment.requireActivity().window.decorView)
    }
}

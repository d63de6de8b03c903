package androidx.navigation

import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.Navigator
import androidx.navigation.xruntime.a_2

/** Opens the graph's activity destinations; their deep links match through DeepLinkNavigator. */
@Navigator.Name("activity")
class l(hostActivity: FragmentActivity) : a_2(hostActivity) {
    override fun createDestination(): a_2.a_3 = DeepLinkNavigator(this)
}

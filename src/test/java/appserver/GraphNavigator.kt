/*
 * Navigates by reading one nav graph resource. navigate scans the XML for elements whose
 * android:id equals the requested id, makes each one's android:name class by reflection, hands it
 * the bundle, and adds it over the activity's content view at once. Fragment and deep-link
 * navigation do nothing.
 */
package appserver

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.xcommon.g
import com.talrabex.common.arch.navigation.Navigator
import org.xmlpull.v1.XmlPullParser

/** The app's navigation as far as one nav graph goes: a destination of [graph] opens over the pages of [activity]. */
class GraphNavigator(
    private val activity: FragmentActivity,
    private val graph: Int,
    private val opened: (Fragment) -> Unit = {},
) : Navigator {
    override fun navigateFragment(fragment: Fragment) {}
    override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
    override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {
        val xml = activity.resources.getXml(graph)
        // The whole document is scanned, so every element with the id opens a page, not just the
        // first.
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType == XmlPullParser.START_TAG && xml.getAttributeResourceValue(ANDROID, "id", 0) == id) {
                val page = Class.forName(xml.getAttributeValue(ANDROID, "name")).newInstance() as Fragment
                page.arguments = bundle
                // commitNow adds the page before opened is called.
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
                opened(page)
            }
        }
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}

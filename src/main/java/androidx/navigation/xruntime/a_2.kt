/*
 * Starts an activity for each activity destination. The tag's android:name becomes the component
 * of a stored intent, and navigate copies it, adds the arguments as extras and starts it.
 */
package androidx.navigation.xruntime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import androidx.navigation.xcommon.NavDestination
import androidx.navigation.xcommon.Navigator
import androidx.navigation.xcommon.g
import com.aldenor.navigation.R

/** Opens an activity destination (android:name of its tag) with the arguments as extras. */
@Navigator.Name("activity")
open class a_2(private val context: Context) : Navigator<a_2.a_3>() {

    open class a_3(navigator: Navigator<out a_3>) : NavDestination(navigator) {
        var intent: Intent? = null

        override fun a(context: Context, attrs: AttributeSet) {
            super.a(context, attrs)
            val a = context.resources.obtainAttributes(attrs, R.styleable.ActivityNavigator)
            // A name starting with a dot is taken relative to the app's package: ".Settings" in
            // package p becomes "p.Settings".
            a.getString(R.styleable.ActivityNavigator_android_name)?.let { name ->
                intent = Intent().setClassName(context, if (name.startsWith(".")) context.packageName + name else name)
            }
            a.recycle()
        }
    }

    override fun createDestination(): a_3 = a_3(this)

    override fun navigate(destination: a_3, args: Bundle?, navOptions: g?) {
        // Copying keeps extras from piling up on the destination's stored intent between
        // navigations.
        val intent = Intent(destination.intent ?: throw IllegalStateException("no activity for destination ${destination.g()}"))
        args?.let { intent.putExtras(it) }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun popBackStack(): Boolean = false
}

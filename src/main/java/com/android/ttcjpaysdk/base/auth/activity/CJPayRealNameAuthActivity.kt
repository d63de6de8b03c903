/*
 * Hosts the real-name authentication screen: companion factories turn a JSON string into Intent
 * extras, and the activity itself places a single CJPayRealNameAuthFragment in its container.
 * onCreate adjusts the status bar, stores the root view and then loads the fragment, which
 * onBackPressed later needs. Back presses first close the fragment's agreement list if it is
 * showing; otherwise they report a cancel to the shared service callback. On destroy the activity
 * clears the callback and extParams held in CJPayRealNameAuthService.
 */
package com.android.ttcjpaysdk.base.auth.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.R
import com.android.ttcjpaysdk.base.auth.fragment.CJPayRealNameAuthFragment
import com.android.ttcjpaysdk.base.auth.ktextension.dip2px
import com.android.ttcjpaysdk.base.framework.BaseActivity
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import org.json.JSONArray
import org.json.JSONObject

class CJPayRealNameAuthActivity : BaseActivity() {

    companion object {
        const val KEY_MERCHANT_ID = "key_merchant_id"
        const val KEY_APP_ID = "key_app_id"
        const val KEY_THEME = "key_theme"

        const val KEY_SCENE = "key_scene"
        const val KEY_STYLE = "key_style"
        const val KEY_EVENT_TRACK = "key_event_track"

        const val KEY_INFO = "key_info"
        const val ACTIVITY_INFO = "activity_info"

        /**
         * Copies only merchantId and appId from the info JSON into extras, always sets the theme
         * extra to "auth", and also passes the raw info string and activity_info as a string, or
         * null when activity_info is absent. If the JSON is malformed, the exception is printed
         * and the remaining extras are still set.
         */
        fun getIntent(activity: Context, info: String, activity_info: JSONArray?): Intent {
            val intent = Intent(activity, CJPayRealNameAuthActivity::class.java)

            val keys = mapOf(
                    "merchantId" to KEY_MERCHANT_ID,
                    "appId" to KEY_APP_ID
            )
            if (!TextUtils.isEmpty(info)) {
                try {
                    val json = JSONObject(info)
                    val it = json.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        if (keys.keys.contains(key)) {
                            // For example, info {"merchantId":"m1","x":1} yields
                            // key_merchant_id="m1"; the key x is ignored.
                            intent.putExtra(keys[key], json.optString(key))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            intent.putExtra(KEY_THEME, "auth")

            intent.putExtra(KEY_INFO, info)
            intent.putExtra(ACTIVITY_INFO, activity_info?.toString())
            return intent
        }

        /**
         * Maps five attribute keys, theme included, onto extras. Unlike the other overload, theme
         * is not forced, so attributes without "theme" leave KEY_THEME unset. The eventTrack extra
         * is always added.
         */
        fun getIntent(activity: Context, attributes: String, eventTrack: String): Intent {
            val intent = Intent(activity, CJPayRealNameAuthActivity::class.java)

            val keys = mapOf(
                    "merchantId" to KEY_MERCHANT_ID,
                    "appId" to KEY_APP_ID,
                    "theme" to KEY_THEME,
                    "scene" to KEY_SCENE,
                    "style" to KEY_STYLE
            )
            if (!TextUtils.isEmpty(attributes)) {
                try {
                    val json = JSONObject(attributes)
                    val it = json.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        if (keys.keys.contains(key)) {
                            intent.putExtra(keys[key], json.optString(key))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            intent.putExtra(KEY_EVENT_TRACK, eventTrack)
            return intent
        }
    }

    /**
     * Assigned in loadFragment during onCreate; onBackPressed reads it and would throw if it ran
     * earlier.
     */
    private lateinit var fragment: CJPayRealNameAuthFragment
    /**
     * Also used by setRootLayoutBgColor, so calling that before onCreate assigns this field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this)
        rootLayout = findViewById(R.id.cj_pay_activity_root_view)
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, rootLayout)
        loadFragment()
    }

    private fun loadFragment() {
        // After recreation the fragment manager may already hold the fragment, so it is reused
        // rather than a second one being added on top of it.
        val restored = supportFragmentManager.findFragmentById(R.id.cj_pay_fragment_container) as? CJPayRealNameAuthFragment
        if (restored != null) {
            fragment = restored
            return
        }
        fragment = CJPayRealNameAuthFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.cj_pay_fragment_container, fragment)
                .commitAllowingStateLoss()
    }

    fun setRootLayoutBgColor(color: Int) {
        rootLayout.setBackgroundColor(color)
    }


    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_real_name_auth
    }

    /**
     * The fade transition is applied after super.finish so it replaces the default exit animation.
     */
    override fun finish() {
        super.finish()
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
    }

    override fun onBackPressed() {
        // Back presses that CJPayBasicUtils.isClickValid rejects are dropped entirely.
        if (CJPayBasicUtils.isClickValid()) {
            val agreementListWrapper = fragment.realNameAuthWrapper.agreementListWrapper
            val rootView = agreementListWrapper?.rootView
            // Close the agreement list first if it is showing
            if (rootView != null && rootView.isShown) {
                // Slides the list out over 470dp, converted to pixels. The return keeps the auth
                // flow open and reports no result.
                CJPayBasicUtils.upAndDownAnimation(
                        rootView, false, 470F.dip2px(this), null
                )
                return
            }
            // The cancel result is reported before the fragment's exit animation starts. If no
            // callback is registered, nothing is reported.
            CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
            fragment.executeTranslateAnimation(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAll()
    }

    /**
     * Clears the service's static callback and extParams so they do not outlive this screen; any
     * result sent after this point is not delivered.
     */
    private fun releaseAll() {
        CJPayRealNameAuthService.realNameAuthCallback = null
        CJPayRealNameAuthService.extParams = null
    }
}

/*
 * Reads screen and device facts once and caches them. The facts are width, real height, navigation
 * and status bar heights, and manufacturer. Each value sits in a lazy block that computes it on
 * first access and keeps it for the life of the process. The public getX methods return those
 * cached values. Height, bar sizes and density-related values come through the context property,
 * which reads AppContext. The Application must therefore be set before any of those are first
 * touched. Each lazy block and each getter checks PatchProxy, and the lazy blocks check only on
 * their first evaluation.
 */
package com.talrabex.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.px2dip

object ScreenUtil {
    @get:JvmName("screenWidthValue")
    val screenWidth by lazy {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20377)
        if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // Uses the system Resources, so this value needs no Application context.
            Resources.getSystem().displayMetrics.widthPixels
        }
    }

    @get:JvmName("screenHeightValue")
    private val screenHeight by lazy {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20376)
        if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // getRealSize reports the full display size. The code falls back to the system
            // heightPixels only when it reports a height of 0.
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val point = Point()
            display.getRealSize(point)
            if (point.y == 0) {
                Resources.getSystem().displayMetrics.heightPixels
            } else {
                point.y
            }
        }

    }

    @get:JvmName("navigationBarHeightValue")
    val navigationBarHeight by lazy {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20375)
        if (proxy.isSupported) {
            proxy.result as Int
        } else {
            try {
                // getIdentifier returns 0 when the dimen is missing. getDimensionPixelSize(0) then
                // throws, and the catch turns that into a height of 0.
                val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                context.resources.getDimensionPixelSize(resId)
            } catch (e: Exception) {
                0
            }
        }
    }

    @get:JvmName("statusBarHeightValue")
    private val statusBarHeight by lazy {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20378)
        if (proxy.isSupported) {
            proxy.result as Int
        } else {
            try {
                with(context) {
                    resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
                }
            } catch (e: Exception) {
                // If the status bar dimen cannot be resolved, the height falls back to dip2px(30).
                dip2px(30)
            }
        }
    }

    /**
     * Not cached: every read goes through PatchProxy and then AppContext. Reading it before the
     * Application is set throws.
     */
    private val context: Context
        get() {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20379)
            return if (proxy.isSupported) {
                proxy.result as Context
            } else {
                AppContext.getApplication()
            }
        }

    @get:JvmName("manufacturerValue")
    private val manufacturer by lazy {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 20374)
        if (proxy.isSupported) {
            proxy.result as Manufacturer
        } else {
            // Lowercases the brand before matching, so "Xiaomi" and "XIAOMI" both give MI. "honor"
            // is grouped with HUAWEI.
            when (android.os.Build.BRAND.lowercase()) {
                "xiaomi" -> Manufacturer.MI
                "oppo" -> Manufacturer.OPPO
                "huawei", "honor" -> Manufacturer.HUAWEI
                "vivo" -> Manufacturer.VIVO
                "smartisan" -> Manufacturer.SMARTISAN
                "oneplus" -> Manufacturer.ONEPLUS
                "samsung" -> Manufacturer.SAMSUNG
                "lenovo" -> Manufacturer.LENOVO
                "zte" -> Manufacturer.ZTE
                "meizu" -> Manufacturer.MEIZU
                else -> Manufacturer.OTHER
            }
        }
    }

    /**
     * 高度是否满足
     */
    fun isHeightAbove(height: Int): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(height), this, changeQuickRedirect, false, 20382)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            // Converts the cached pixel height with px2dip and requires it to be strictly greater.
            // A converted 800 with height 800 gives false.
            val screenHeightDp = px2dip(getScreenHeight())
            screenHeightDp > height
        }
    }

    /**
     * Get the screen width in pixels.
     */
    fun getScreenWidth(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20385)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // Returns the value cached on first access. Later display changes are not picked up.
            return screenWidth
        }
    }

    /**
     * Get the screen height in pixels.
     */
    fun getScreenHeight(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20383)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            return screenHeight
        }
    }

    /**
     * Get the height of the navigation bar in pixels.
     */
    fun getNavigationBarHeight(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20384)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            return navigationBarHeight
        }
    }

    /**
     * Get the height of the status bar in pixels.
     */
    fun getStatusBarHeight(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20380)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            return statusBarHeight
        }
    }

    /**
     * Get the manufacturer of the device.
     */
    fun getManufacturer(): Manufacturer {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20386)
        return if (proxy.isSupported) {
            proxy.result as Manufacturer
        } else {
            return manufacturer
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;
}

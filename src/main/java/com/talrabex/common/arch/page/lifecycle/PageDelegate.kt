/*
 * Lifecycle hooks a page delegate may override, all empty by default; onBackPressed defaults to
 * false, meaning the delegate did not handle the back press.
 */
package com.talrabex.common.arch.page.lifecycle

import android.content.Intent
import android.os.Bundle

/**
 * 页面生命周期代理, 功能被封装在不同的 delegate 里
 */
interface PageDelegate {
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onNewIntent(intent: Intent?) {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroy() {}
    fun onBackPressed(): Boolean = false
    fun onWindowFocusChanged(hasFocus: Boolean) {}
}

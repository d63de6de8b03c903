// Stand-in for SmartRefreshLayout 1.x: base of a header that wraps one view.
package com.scwang.smartrefresh.layout.b

import android.view.View
import com.scwang.smartrefresh.layout.a.g

abstract class c(view: View) : a(view), g

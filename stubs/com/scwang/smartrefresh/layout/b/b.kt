// Stand-in for SmartRefreshLayout 1.x: base of a footer that wraps one view.
package com.scwang.smartrefresh.layout.b

import android.view.View
import com.scwang.smartrefresh.layout.a.f

abstract class b(view: View) : a(view), f

// Stand-in for Lynx's pull-to-refresh contracts (com.lynx.smartrefresh, not served; the short names
// are those its callers import): the refresh layout (j), its kernel (i), and the default header (b)
// and footer (a_2) creators.
package com.lynx.smartrefresh.layout.a

import android.content.Context

interface j

interface i

interface b {
    fun a(context: Context, layout: j): com.lynx.smartrefresh.layout.b.c
}

interface a_2 {
    fun a(context: Context, layout: j): com.lynx.smartrefresh.layout.b.b
}

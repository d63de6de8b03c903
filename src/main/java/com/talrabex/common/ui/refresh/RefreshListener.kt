/*
 * Joins interfaces b and d into one type so one object receives both onRefresh and onLoadMore.
 */
package com.talrabex.common.ui.refresh

import com.scwang.smartrefresh.layout.c.b
import com.scwang.smartrefresh.layout.c.d

interface RefreshListener : b, d

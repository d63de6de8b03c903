/*
 * Supplies the hybrid_activity_overlap layout to every BasePageActivity subclass built on it, and
 * passes the given Page straight to the superclass.
 */
package com.talrabex.biz.hybrid.activity

import com.talrabex.biz.hybrid.R
import com.talrabex.common.arch.page.lifecycle.BasePageActivity
import com.talrabex.common.tea.Page

abstract class BaseHybridActivity(page: Page): BasePageActivity(page)  {

    override fun getLayoutId(): Int = R.layout.hybrid_activity_overlap

    companion object {
    }
}

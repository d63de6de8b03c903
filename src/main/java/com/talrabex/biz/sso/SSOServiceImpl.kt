package com.talrabex.biz.sso

import com.talrabex.biz.main.R

/**
 * The internal channel's sign-on: its graph, whose start is the SSO tab.
 */
class SSOServiceImpl : ISSOServices {
    override fun getSsoStatus(): Int = R.navigation.sso
}

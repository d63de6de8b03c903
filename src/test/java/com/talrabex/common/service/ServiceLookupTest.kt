/*
 * Checks that the SSO and debug service providers return the expected implementation types. It
 * also checks that the SSO provider hands back the identical instance on a second call.
 */
package com.talrabex.common.service

import android.app.Application
import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.biz.debug.DebugServicesImpl
import com.talrabex.biz.sso.SSOServiceImpl
import com.talrabex.biz.sso.SSOServiceProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceLookupTest {
    @Test
    fun locatorsFindTheImplementationsRegisteredInMetaInfServicesOnce() {
        val sso = SSOServiceProvider.getSSOService()

        assertTrue(sso is SSOServiceImpl)
        // assertSame, not equals, so the second call must return the very same object.
        assertSame(sso, SSOServiceProvider.getSSOService())
        assertTrue(DebugServiceProvider.getDebugService() is DebugServicesImpl)
    }
}

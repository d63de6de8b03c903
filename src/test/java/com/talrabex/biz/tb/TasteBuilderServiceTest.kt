package com.talrabex.biz.tb

import android.app.Application
import com.talrabex.biz.tb.config.TbConfig
import com.talrabex.biz.tb.impl.TbServiceImpl
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.TasteBuilderServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TasteBuilderServiceTest {
    @Test
    fun theOnboardingShowsUntilDoneAndKeepsTheSelections() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = TasteBuilderServiceLocator.getTasteBuilderService()!!
        assertEquals(R.navigation.tb, service.getModuleId())
        assertTrue(service.shouldShowTasteBuilder())

        TbServiceImpl.setSelectedGenres(listOf(3, 7))
        TbServiceImpl.setSelectedLangs(listOf("en"))
        TbConfig.markTbShown()

        assertFalse(service.shouldShowTasteBuilder())
        assertEquals(listOf(3, 7), service.getDelegate().getSelectedGenres())
        assertEquals(listOf("en"), service.getDelegate().getSelectedLangs())
    }
}

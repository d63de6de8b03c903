package com.bytedance.account.sdk.login

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bytedance.account.sdk.login.callback.FlowCallback
import com.bytedance.account.sdk.login.callback.LoginPresenter
import com.bytedance.account.sdk.login.config.ExtraRequest
import com.bytedance.account.sdk.login.config.OAuthRequest
import com.bytedance.account.sdk.login.flow.LoginError
import com.bytedance.account.sdk.login.flow.core.FlowInfo
import com.bytedance.account.sdk.login.ui.LoginActivity
import com.bytedance.account.sdk.login.ui.bind.view.MobileSmsBindFragment
import com.bytedance.account.sdk.login.ui.login.view.PasswordLoginFragment
import com.bytedance.sdk.account.utils.IMonitor
import com.ss.android.AccountConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun initSdk() {
        val host = object : AccountConfigImpl() {
            override fun getHost() = "127.0.0.1"
            override fun getContext(): Context = app
            override fun getMonitor(): IMonitor? = null
        }
        LoginServiceImpl.getInstance().init(AccountSdkConfig.Builder().hostApp(host).build())
    }

    @Test
    fun passwordLoginFromTheLoginFlowSignsNobodyIn() {
        initSdk()
        val results = ArrayList<Boolean>()
        LoginServiceImpl.getInstance().startLogin(OAuthRequest.Builder().presenter(object : LoginPresenter {
            override fun onLoginResult(success: Boolean) {
                results.add(success)
            }
        }).build())

        val controller = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // No sign-in was saved on this device, so the trusted-device page hands over to the password page.
        val page = controller.get().supportFragmentManager.findFragmentById(LoginResources.IdRes.login_page_container)
        assertTrue(page is PasswordLoginFragment)
        val view = page!!.requireView()
        view.findViewById<EditText>(LoginResources.IdRes.et_account).setText("13800138000")
        view.findViewById<EditText>(LoginResources.IdRes.et_password).setText("secret")
        view.findViewById<CheckBox>(LoginResources.IdRes.cb_protocol).isChecked = true
        view.findViewById<View>(LoginResources.IdRes.btn_password_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("The sign-in service is not available",
            view.findViewById<TextView>(LoginResources.IdRes.tv_error_tip).text.toString())
        controller.get().finish()
        controller.pause().stop().destroy()
        assertEquals(listOf(false), results)
    }

    @Test
    fun bindingANumberShowsTheSendCodeErrorAndEndsFailed() {
        initSdk()
        val ends = ArrayList<Boolean>()
        FlowInfo.start(app, ExtraRequest.Builder().setCallback(object : FlowCallback {
            override fun onSuccess() {
                ends.add(true)
            }

            override fun onFailure(error: LoginError?) {
                ends.add(false)
            }
        }).build(), Bundle())

        val controller = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.findFragmentById(LoginResources.IdRes.login_page_container)
        assertTrue(page is MobileSmsBindFragment)
        val view = page!!.requireView()
        view.findViewById<EditText>(LoginResources.IdRes.et_mobile).setText("13800138000")
        view.findViewById<CheckBox>(LoginResources.IdRes.cb_protocol).isChecked = true
        view.findViewById<View>(LoginResources.IdRes.btn_get_sms).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("The sign-in service is not available",
            view.findViewById<TextView>(LoginResources.IdRes.tv_error_tip).text.toString())
        controller.get().finish()
        controller.pause().stop().destroy()
        assertEquals(listOf(false), ends)
    }
}

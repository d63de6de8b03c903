/*
 * Handles app.makePhoneCall by opening the system dialer from the hosting BaseHybridFragment. Both
 * the SDK context and that fragment must be present; if either is missing, the call ends with
 * failure code 2100801 before any intent is built.
 */
package com.talrabex.biz.hybrid.method

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment

class PhoneCallMethodImpl : PhoneCallMethod() {
    override fun handle(
        model: PhoneCallParams,
        block: CompletionBlock<PhoneCallResult>,
        type: XBridgePlatformType
    ) {
        dialPhoneNumber(model, block, type)
    }

    private fun dialPhoneNumber(
        params: PhoneCallParams,
        block: CompletionBlock<PhoneCallResult>,
        type: XBridgePlatformType
    ) {
        // No hosting fragment to start the dialer from
        val contextProviderFactory = sdkContext ?: kotlin.run {
            block.onFailure(2100801)
            return
        }
        // The fragment is looked up by class from the context provider, so only a
        // BaseHybridFragment host can start the dialer.
        val fragment = contextProviderFactory.getObject(BaseHybridFragment::class.java) ?: kotlin.run {
            block.onFailure(2100801)
            return
        }
        startDialIntent(fragment, params.phoneNumber)
        // Success is reported as soon as startActivity returns; ACTION_DIAL only prefills the
        // dialer, so success does not mean a call was placed.
        block.onSuccess(PhoneCallResult::class.createXModel())
    }

    private fun startDialIntent(fragment: Fragment, number: String){
        // The number is appended unchanged, so "123" becomes the uri tel:123; no escaping or
        // validation happens.
        fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }
}

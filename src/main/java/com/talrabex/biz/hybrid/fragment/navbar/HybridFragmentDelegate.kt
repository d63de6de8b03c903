/*
 * Hosts a hybrid page inside a fragment and relays the fragment's lifecycle to it. When the view
 * is created, the delegate reads "request_id" and "url" from the host fragment's arguments and
 * looks up properties cached under that id. It adds two JSON strings of tracking fields built from
 * the fragment's event context, then binds the HybridView, loads the url and reloads it. Resume
 * and pause send visibility events to the page. Destroy pauses the view and drops the cache entry,
 * so it relies on the same requestId that initHybridView stored.
 */
package com.talrabex.biz.hybrid.fragment.navbar

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.hybrid.HybridView
import com.talrabex.biz.hybrid.R
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.biz.hybrid.fragment.cache.FragmentCache
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.putAll
import org.json.JSONObject

/**
 * 处理Fragment生命周期
 */
class HybridFragmentDelegate(private val hostFragment: BaseHybridFragment) : FragmentComponent {

    /**
     * Stays -1 when the arguments carry no "request_id", so onDestroy then removes the entry keyed
     * -1.
     */
    private var requestId = -1

    /**
     * Remains null if the url argument is missing, which turns every lifecycle callback below into
     * a no-op.
     */
    private var hybridView: HybridView? = null

    /**
     * Returns whatever isSparkReady reports, or false when no view was bound.
     */
    override fun onBackPressed(): Boolean {
        return hybridView?.isSparkReady() ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initHybridView(view)
    }

    override fun onResume() {
        super.onResume()
        hybridView?.sendPageVisible()
    }

    override fun onPause() {
        super.onPause()
        hybridView?.sendEvent("view.onPageInvisible")
    }

    override fun onDestroy() {
        hybridView?.pause()
        FragmentCache.cache.remove(requestId)
    }

    private fun initHybridView(view: View) {
        requestId = hostFragment.arguments?.getInt("request_id", -1) ?: -1
        // Without a url, the exception goes to a_2.a and initialization stops before hybridView is
        // assigned.
        val url = hostFragment.arguments?.getString("url") ?: run {
            a_2.a(IllegalArgumentException("no uri in arguments"))
            return
        }
        val cachedProperties = FragmentCache.cache[requestId]
        val initialProperties = ArrayMap<String, Any>()
        if (cachedProperties != null) {
            initialProperties.putAll(cachedProperties)
        }
        // With org.json, putting a null value removes the key, so event-context fields that are
        // absent are left out of the object instead of being stored as null.
        val eventParams = buildEventParams()
        // 合并参数中传入的埋点字段
        hostFragment.arguments?.getString("et_params")?.run {
            try {
                eventParams.putAll(JSONObject(this))
            } catch (ignore: Exception) {
            }
        }
        val enterPageExtra = buildEnterPageParams()
        initialProperties["et_params"] = eventParams.toString()
        initialProperties["et_enterpage_params"] = enterPageExtra
        // The fragment is bound before loadUrl so the view has its host when loading starts.
        hybridView = view.findViewById<HybridView>(R.id.hybrid_container_view).apply {
            bindHostFragment(hostFragment)
            loadUrl(url, initialProperties)
            reload()
        }
    }

    private fun buildEventParams(): JSONObject {
        val eventContext = hostFragment.eventContext
        val fromEventContext = eventContext?.from
        return JSONObject().apply {
            put("group_id", eventContext?.groupId)
            put("group_type", eventContext?.groupType)
            put("from_group_id", fromEventContext?.groupId)
            put("from_group_type", fromEventContext?.groupType)
            put("page", eventContext?.page?.name)
            put("from_page", fromEventContext?.page?.name)
            put("request_id", eventContext?.requestId)
            put("search_id", eventContext?.searchId)
            put("scene_name", eventContext?.sceneName?.sceneName)
            put("content_type", eventContext?.contentType?.value)
            put("purchase_id", eventContext?.purchaseId)
            put("from_action", eventContext?.fromAction?.value)
        }
    }

    /**
     * Fields are shifted one level back along the from chain. group_id comes from the previous
     * context, and from_group_id comes from the one before it. page is the exception and stays the
     * current page's name. For example, with the chain C → B → A, group_id is B's and
     * from_group_id is A's, while page is C's.
     */
    private fun buildEnterPageParams(): String {
        val thisGroupId = hostFragment.eventContext?.page?.name
        val fromEventContext = hostFragment.eventContext?.from
        val fromGroupId = fromEventContext?.from
        return JSONObject().apply {
            put("group_id", fromEventContext?.groupId)
            put("group_type", fromEventContext?.groupType)
            put("from_group_id", fromGroupId?.groupId)
            put("from_group_type", fromGroupId?.groupType)
            put("page", thisGroupId)
            put("from_page", fromEventContext?.page?.name)
            put("request_id", fromEventContext?.requestId)
            put("search_id", fromEventContext?.searchId)
            put("scene_name", fromEventContext?.sceneName?.sceneName)
            put("content_type", fromEventContext?.contentType?.value)
            put("purchase_id", fromEventContext?.purchaseId)
            put("from_action", fromEventContext?.fromAction?.value)
        }.toString()
    }

}

/*
 * Holds the runtime state of one container load: the URL, query params, runtime variables and a
 * lazily built schema param, alongside the container id, bid and extra info kept by
 * HybridParamContext. getSchemaParam parses the URL on first use, and the prepared flag caches
 * that result until withUrl changes the URL. Because the class is Parcelable, the whole state
 * survives a round trip through writeToParcel and the parcel constructor, including the cached
 * schema and the flag.
 */
package com.bytedance.hybrid.spark

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hybrid.spark.api.FollowListItemData
import com.bytedance.hybrid.spark.api.KitInitParamHandler
import com.bytedance.hybrid.spark.api.WebTitleCallback
import com.bytedance.hybrid.spark.utils.SchemaTypeHelper
import com.bytedance.lynx.hybrid.param.HybridParamContext
import com.bytedance.lynx.hybrid.param.RuntimeInfo
import com.bytedance.lynx.hybrid.utils.ContainerTracker
import com.bytedance.lynx.spark.schema.builder.SchemaParser
import com.bytedance.lynx.spark.schema.model.SparkSchemaParam
import java.io.Serializable

/**
 * Spark 框架的 Runtime 上下文
 */
open class SparkContext() : HybridParamContext(), Parcelable {

    /**
     * 容器类型
     */
    private var containerType: Int = -1

    /**
     * 业务加载的远程 URL
     */
    private var url: String = ""

    private var queryParams = mutableMapOf<String, String>()

    /**
     * runtime 使用的变量参数
     */
    private var runtimeInfo = RuntimeInfo()

    private var schemaParam: SparkSchemaParam? = null

    /**
     * True once buildSchemaParam has run for the current URL; while it is false, getSchemaParam
     * must rebuild.
     */
    private var prepared = false

    /**
     * Deserialization
     */
    constructor(parcel: Parcel) : this() {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other misreads every later field.
        containerType = parcel.readInt()
        url = parcel.readString() ?: ""
        parcel.readMap(queryParams, Map::class.java.classLoader)
        parcel.readMap(runtimeInfo, Map::class.java.classLoader)
        schemaParam = parcel.readSerializable() as? SparkSchemaParam
        setContainerId(parcel.readString() ?: ContainerTracker.generateContainerId())
        setBid(parcel.readString() ?: "hybridkit_default_bid")
        prepared = parcel.readInt() != 0
        setExtraInfo(parcel.readString() ?: "")
    }

    fun withUrl(url: String): SparkContext {
        this.url = url
        // Resetting prepared makes the next getSchemaParam parse the new URL instead of returning
        // the schema built for the old one.
        prepared = false
        return this
    }

    /**
     * Merges into the existing runtime info rather than replacing it.
     */
    fun withRuntimeParams(map: Map<String, Any>) = apply {
        runtimeInfo.putAll(map)
    }

    fun withKitInitParamHandler(kitInitParamHandler: KitInitParamHandler) =
        apply { registerParam(KitInitParamHandler::class.java, kitInitParamHandler) }

    fun withWebTitleCallback(webTitleCallback: WebTitleCallback) =
        apply { registerParam(WebTitleCallback::class.java, webTitleCallback) }

    fun setSparkContainer(sparkContainer: FollowListItemData) {
        registerParam(FollowListItemData::class.java, sparkContainer)
    }

    fun getSparkContainer() = getParam(FollowListItemData::class.java)

    private fun buildSchemaParam(resolvedType: Int) {
        // An empty URL leaves schemaParam as it was, so a context with no URL still returns null
        // or whatever the parcel restored.
        if (url.isNotEmpty()) {
            // resolvedType comes from SchemaTypeHelper.resolveType: 1 picks the popup parser, 2
            // the page parser, and any other value the generic parser.
            schemaParam = when (resolvedType) {
                1 -> {
                    SchemaParser.toPopupSchemaParam(url, queryParams)
                }

                2 -> {
                    SchemaParser.toPageSchemaParam(url, queryParams)
                }

                else -> {
                    SchemaParser.toSchemaParam(url, queryParams)
                }
            }
        }
        // 即使 url 为空也要标记为 true
        prepared = true
    }

    fun getUrl(): String {
        return url
    }

    fun getRuntimeInfo(): RuntimeInfo {
        return runtimeInfo
    }

    fun getSchemaParam(): SparkSchemaParam? {
        // Timings are recorded only around the first preparation; once prepared is true, the
        // cached value returns at once with no timing recorded.
        if (!prepared) {
            ContainerTracker.recordTiming(getContainerId() ?: "", "prepare_init_data_start", System.currentTimeMillis())
            val schemaType = SchemaTypeHelper.resolveType(url)
            buildSchemaParam(schemaType)
            ContainerTracker.recordTiming(getContainerId() ?: "", "prepare_init_data_end", System.currentTimeMillis())
        }
        return schemaParam
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(containerType)
        parcel.writeString(url)
        parcel.writeMap(queryParams)
        parcel.writeMap(runtimeInfo)
        parcel.writeSerializable(schemaParam as Serializable?)
        parcel.writeString(getContainerId())
        parcel.writeString(getBid())
        // Writing the flag keeps a restored context from reparsing a schema it already carries.
        parcel.writeInt(if (prepared) 1 else 0)
        parcel.writeString(getExtraInfo())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val registry: MutableMap<String, HybridParamContext> = LinkedHashMap()

        @JvmField
        val CREATOR: Parcelable.Creator<SparkContext> = object : Parcelable.Creator<SparkContext> {
            override fun createFromParcel(parcel: Parcel): SparkContext {
                return SparkContext(parcel)
            }

            override fun newArray(size: Int): Array<SparkContext?> {
                return arrayOfNulls(size)
            }
        }
    }
}

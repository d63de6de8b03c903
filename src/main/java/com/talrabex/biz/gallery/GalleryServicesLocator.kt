package com.talrabex.biz.gallery

import com.ss.android.ugc.aweme.framework.services.ServiceManager

/** The gallery module as the main screen sees it: the child graph it adds to the main graph. */
interface IGalleryService {
    /** Null: the gallery opens as activities of its own (GalleryActivity, CropActivity). */
    fun getNavGraphId(): Int?
}

/** Looks up the gallery service; null when none is registered. */
object GalleryServicesLocator {
    fun getGalleryService(): IGalleryService? = ServiceManager.get().getService(IGalleryService::class.java)
}

// Stand-in for the hybrid kit's container and resource services (lynx hybrid SDK, not served): a
// container service's handler binds a Lynx view builder to its container id.
package com.bytedance.lynx.hybrid.service

import com.lynx.tasm.LynxViewBuilder

interface IResourceService : LynxService

interface ContainerHandler {
    fun bind(builder: LynxViewBuilder, containerId: String)
}

interface IContainerService : LynxService {
    fun handler(): ContainerHandler?
}

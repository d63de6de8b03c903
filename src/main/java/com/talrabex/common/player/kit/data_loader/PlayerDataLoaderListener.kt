/*
 * An engine DataLoaderListener that declares nothing of its own.
 */
package com.talrabex.common.player.kit.data_loader

import com.ss.ttvideoengine.DataLoaderListener

class PlayerDataLoaderListener : DataLoaderListener

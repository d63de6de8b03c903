// Stand-in for the media engine's data-loader listener type.
package com.ss.ttvideoengine;

public interface DataLoaderListener {
}

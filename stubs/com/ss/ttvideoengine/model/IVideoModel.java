// Stand-in for the media engine's video model type.
package com.ss.ttvideoengine.model;

public interface IVideoModel {
}

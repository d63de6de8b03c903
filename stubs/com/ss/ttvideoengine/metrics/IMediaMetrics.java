// Stand-in for the media engine's first-frame metrics: values by name, read once.
package com.ss.ttvideoengine.metrics;

public interface IMediaMetrics {
    long popMetricLong(String key);
}

// Stand-in for the impression SDK's ImpressionItem: the thresholds of one bound impression.
package com.bytedance.article.common.impression;

public interface ImpressionItem {
    /** How long, in ms, the view must show before it counts as visible. */
    long getVisibleDuration();

    /** How often, in ms, the view is checked. */
    long getCheckInterval();

    /** The share of the view's area that must show, 0 to 1. */
    float getVisibleRatio();
}

// Stand-in for the impression SDK's visibility listener.
package com.bytedance.article.common.impression;

public interface OnVisibilityChangedListener {
    void onVisibilityChanged(boolean visible);
}

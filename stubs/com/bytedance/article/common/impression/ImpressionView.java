// Stand-in for the impression SDK's ImpressionView: a view whose showing is tracked by
// ImpressionManager. Implemented by views (ImpressionFrameLayout, ImpressionRelativeLayout).
package com.bytedance.article.common.impression;

public interface ImpressionView {
}

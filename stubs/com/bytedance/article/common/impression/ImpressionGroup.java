// Stand-in for the impression SDK's ImpressionGroup: the group a bound impression belongs to.
package com.bytedance.article.common.impression;

public interface ImpressionGroup {
}

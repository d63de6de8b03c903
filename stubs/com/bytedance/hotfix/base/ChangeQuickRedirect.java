// Stand-in for the hotfix SDK's ChangeQuickRedirect: the handle a loaded patch would install in a
// class. No patch is ever loaded here, so every such field stays null.
package com.bytedance.hotfix.base;

public interface ChangeQuickRedirect {
}

// Stand-in for Lynx's pull-to-refresh states (com.lynx.smartrefresh, not served): one constant per
// state of a header or footer.
package com.lynx.smartrefresh.layout.constant;

/**
 * Plain constants, unlike SmartRefreshLayout's enum: no values(), ordinal or switch, and fewer
 * states, such as no PullDownCanceled.
 */
public final class RefreshState {
    public static final RefreshState None = new RefreshState("None");
    public static final RefreshState PullDownToRefresh = new RefreshState("PullDownToRefresh");
    public static final RefreshState ReleaseToRefresh = new RefreshState("ReleaseToRefresh");
    public static final RefreshState Refreshing = new RefreshState("Refreshing");
    public static final RefreshState RefreshFinish = new RefreshState("RefreshFinish");
    public static final RefreshState PullUpToLoad = new RefreshState("PullUpToLoad");
    public static final RefreshState ReleaseToLoad = new RefreshState("ReleaseToLoad");
    public static final RefreshState Loading = new RefreshState("Loading");
    public static final RefreshState LoadFinish = new RefreshState("LoadFinish");

    private final String name;

    private RefreshState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for the update SDK's custom update dialog hook (not served): aj_ shows it, ak_ tells
// whether it is scheduled or showing.
package com.ss.android.update;

public interface i {
    void aj_();

    boolean ak_();
}

// Stand-in for the AppLog SDK's monitor report target: takes the day's stats, true when sent.
package com.bytedance.applog.monitor;

import java.util.List;

public interface ReportSink {
    boolean report(List reportData);
}

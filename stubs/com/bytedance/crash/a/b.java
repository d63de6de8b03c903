// Stand-in for the crash SDK's ALog collector filter (outside, not served): every log file of
// the folder goes with a report.
package com.bytedance.crash.a;

import java.io.File;

public class b {
    public boolean accept(File file) {
        return file.isFile();
    }
}

// Stand-in for TTNet's request timing info, handed to image monitors; no field is read.
package com.bytedance.ttnet.d;

public class b {
}

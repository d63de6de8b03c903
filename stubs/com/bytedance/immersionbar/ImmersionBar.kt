// Stand-in for the immersion (status bar) helper library (com.bytedance.immersionbar, not served):
// the Spark status-bar handler is handed one and calls nothing on it.
package com.bytedance.immersionbar

class ImmersionBar

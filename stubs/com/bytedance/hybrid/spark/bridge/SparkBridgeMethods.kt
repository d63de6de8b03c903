// Stand-in for the Spark container's own bridge methods (the Spark container SDK, not served): it
// adds none to those the app registers.
package com.bytedance.hybrid.spark.bridge

class SparkBridgeMethods

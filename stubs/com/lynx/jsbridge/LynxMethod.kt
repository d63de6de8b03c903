// Stand-in for the Lynx annotation that exposes a module method to JS (not served).
package com.lynx.jsbridge

annotation class LynxMethod

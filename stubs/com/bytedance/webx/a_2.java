// Stand-in for the WebX SDK (outside, not served): an extension of a WebX container, over the
// part of the container it extends. The web pages here load in a plain WebView, so no extension
// is ever attached.
package com.bytedance.webx;

public class a_2<T> {
}

// Stand-in for the ug deep-link SDK (outside, not served): what the host tells the SDK about
// itself. The stand-in asks it nothing.
package com.bytedance.ug.sdk.deeplink;

public interface IDeepLinkDepend {
}

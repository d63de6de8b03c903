// Stand-in for the device-register SDK's HTTP client interface (outside, not served), as the host
// implements it.
package com.bytedance.bdinstall;

import java.util.Map;

public interface ac {
    byte[] b(String url, byte[] data, Map<String, String> headers) throws RangersHttpException;

    String a(String url, byte[] data, Map<String, String> headers) throws RangersHttpException;

    String a(String url, Map<String, String> headers) throws RangersHttpException;

    String a(String url, byte[] data, String contentType) throws RangersHttpException;
}

package com.talrabex.common.net.response;

/**
 * What the call adapters and interceptors read from a parsed API response.
 */
public interface ResponseInterface {
    boolean isSuccess();

    int getStatus();

    String getStatusMessage();

    String getId();

    /** The server's time in UTC seconds, or null when the response carries none. */
    Long getServerUTCSecond();
}

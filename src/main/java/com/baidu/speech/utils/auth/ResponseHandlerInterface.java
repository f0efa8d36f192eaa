package com.baidu.speech.utils.auth;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Receives the result of an HTTP request. Success goes to sendResponseMessage, failure to
 * sendErrorMessage, and setRequestURI records the requested resource.
 */
public interface ResponseHandlerInterface {
    /**
     * Fired when a request returns successfully, override to handle in your own code
     *
     * @param response the response body
     */
    void sendResponseMessage(HttpResponseEntity response);

    /**
     * Fired when a request fails, override to handle in your own code
     *
     * @param statusCode    http statusCode if request fails
     * @param headers       http response/request header
     * @param responseBody  the response returned by the server when the request failed
     * @param error         the underlying cause of the failure
     */
    void sendErrorMessage(int statusCode, Map<String, List<String>> headers, String responseBody, Exception error);


    /**
     * Sets the URI from which the data will be delivered
     *
     * @param requestURI the URI of the resource
     */
    void setRequestURI(URI requestURI);
}

package com.baidu.speech.utils.auth;

/**
 * Response of a successful request, handed to ResponseHandlerInterface.sendResponseMessage.
 */
public class HttpResponseEntity {
}

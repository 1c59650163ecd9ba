package com.meldevo.common.util.Http;

/**
 * A failed request: the HTTP status code (-1 when there was no response) and a message.
 */
public class HttpResponse {

    public int statusCode;
    private String message;

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.tallano.location.toolkit.task;

/** Status code (-1 when no answer came) and body of an HTTP exchange. */
public class HttpResponse {
    public int code;
    /**
     * The raw body, which need not be JSON; on failure it holds the exception text.
     */
    public String jsonData;

    public HttpResponse(int code, String jsonData) {
        this.code = code;
        this.jsonData = jsonData;
    }
}

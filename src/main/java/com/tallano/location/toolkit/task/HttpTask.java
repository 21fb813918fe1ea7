/*
 * Runs one request off the calling thread. execute starts a new thread named "wz-http", which
 * appends the access token as a query parameter, calls HttpClient.request, and hands the status,
 * the final URL and the body to the listener on that same thread. Each call to execute starts
 * another thread and sends another request.
 */
package com.tallano.location.toolkit.task;

import android.text.TextUtils;

/** One HTTP request on its own thread; the listener hears the outcome on that thread. */
public class HttpTask {
    private final int timeout;
    private final String accessToken;
    private final String method;
    private final String url;
    private final String body;
    private final boolean json;
    private final TaskListener listener;

    public HttpTask(int timeout, String accessToken, String method, String url, String body,
                    boolean json, TaskListener listener) {
        this.timeout = timeout;
        this.accessToken = accessToken;
        this.method = method;
        this.url = url;
        this.body = body;
        this.json = json;
        this.listener = listener;
    }

    public void execute() {
        new Thread(this::run, "wz-http").start();
    }

    void run() {
        // The token is joined with & when the URL already has a query and with ? otherwise; for
        // example "/p?a=1" becomes "/p?a=1&access_token=T". An empty or null token leaves the URL
        // as it is.
        String fullUrl = TextUtils.isEmpty(accessToken) ? url
                : url + (url.contains("?") ? "&" : "?") + "access_token=" + accessToken;
        HttpResponse response = HttpClient.request(fullUrl, method, timeout, body, json);
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onTaskComplete(response.code, fullUrl, response.jsonData);
        }
    }
}

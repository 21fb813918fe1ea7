/*
 * Performs one blocking HTTP exchange and turns every outcome into an HttpResponse. On an answer
 * it holds the server's status and body; when the request cannot complete it holds -1 and the
 * exception text. Before connecting, the URL is rebuilt through URI so that characters a URI
 * cannot hold as they are get percent-quoted. The connection is disconnected in every case.
 */
package com.tallano.location.toolkit.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/** Blocking HTTP requests. */
public final class HttpClient {

    private HttpClient() {
    }

    /** Sends body (if any) and returns the status and the body of the answer, error bodies too. */
    public static HttpResponse request(String url, String method, int timeout, String body, boolean json) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            // quotes what a URI may not hold as is, e.g. the braces of a field mask
            String quoted = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                    u.getPath(), u.getQuery(), u.getRef()).toASCIIString();
            conn = (HttpURLConnection) new URL(quoted).openConnection();
            conn.setRequestMethod(method);
            // The same timeout, in milliseconds, bounds both connecting and each read.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (json) {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            // A body is sent only for methods other than GET and only when it is non-empty, so a
            // GET carrying a body sends nothing.
            if (body != null && !body.isEmpty() && !"GET".equals(method)) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so callers see the
            // server's error body; a null stream gives an empty body instead of an exception.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new HttpResponse(code, in == null ? "" : read(in));
        } catch (Exception e) {
            // Any failure becomes code -1, whether it is a malformed URL, a timeout or a refused
            // connection; the message is the exception's toString, not a server body.
            return new HttpResponse(-1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read returns -1 at end of stream. The bytes are decoded as UTF-8 only
            // once all of them have arrived, so a character split across two reads stays intact.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

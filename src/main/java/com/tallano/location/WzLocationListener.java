package com.tallano.location;

/** Hears the client's results on the main thread. */
public interface WzLocationListener {
    /**
     * The client calls this only while location is started.
     */
    void onLocationReceived(WzLocation location);

    /** code: the server's HTTP status, or -1 when it could not be reached. */
    void onLocationError(int code, String message);
}

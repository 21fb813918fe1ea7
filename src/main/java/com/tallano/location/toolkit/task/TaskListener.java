package com.tallano.location.toolkit.task;

/**
 * fullUrl is the URL actually requested, with any access token appended.
 */
public interface TaskListener {
    /** state: HTTP status, or -1 when no answer came; respMsg: the answer's body. */
    void onTaskComplete(int state, String fullUrl, String respMsg);
}

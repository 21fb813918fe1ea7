// Stand-in for the Baidu speech SDK (com.baidu.tts, not served): an error told to the listener.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError(code=" + code + ", description=" + description + ")";
    }
}

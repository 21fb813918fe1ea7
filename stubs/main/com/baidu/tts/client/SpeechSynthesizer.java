// Stand-in for the Baidu speech SDK (com.baidu.tts, not served): speaks through Android's
// TextToSpeech and reports start, finish and errors to the SpeechSynthesizerListener on the main
// thread. App id, keys and auth are accepted and not checked (there is no Baidu account here).
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final int ERROR_SPEAK = -1;

    private static SpeechSynthesizer instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private int nextId;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int auth(TtsMode mode) {
        return 0;
    }

    /**
     * Every key, PARAM_SPEAKER included, is ignored here and 0 is returned, unlike the Baidu
     * synthesizer, which applies the parameter to the voice it speaks with.
     */
    public int setParam(String key, String value) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(context, status -> { });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                main.post(() -> {
                    if (listener == null) return;
                    listener.onSynthesizeStart(id);
                    listener.onSpeechStart(id);
                });
            }

            @Override
            public void onDone(String id) {
                main.post(() -> {
                    if (listener == null) return;
                    listener.onSynthesizeFinish(id);
                    listener.onSpeechFinish(id);
                });
            }

            @Override
            public void onError(String id) {
                main.post(() -> {
                    if (listener != null) listener.onError(id, new SpeechError(ERROR_SPEAK, "speech failed"));
                });
            }
        });
        return 0;
    }

    public int speak(String text) {
        String id = String.valueOf(nextId++);
        int result = tts == null ? TextToSpeech.ERROR : tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
        if (result != TextToSpeech.SUCCESS && listener != null) {
            listener.onError(id, new SpeechError(ERROR_SPEAK, "speech not ready"));
        }
        return result;
    }

    public int stop() {
        return tts == null ? 0 : tts.stop();
    }

    public int release() {
        if (tts != null) tts.shutdown();
        tts = null;
        return 0;
    }
}

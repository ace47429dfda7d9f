// Stand-in for the speech SDK's recognizer. There is no microphone or recognition server here: the
// host's stand-in microphone is the system property "ru.yandex.speechkit.microphone", whose value is
// what the user says. Recording ends after a second or on finishRecording(); then the text comes back
// as a confident recognition, or ERROR_NO_SPEECH when it is empty and ERROR_NOT_AVAILABLE when unset.
package ru.yandex.speechkit;

import android.os.Handler;
import android.os.Looper;

public final class Recognizer {
    public static final String MICROPHONE = "ru.yandex.speechkit.microphone";

    private final String language;
    private final String model;
    private final RecognizerListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable done = new Runnable() {
        public void run() {
            finish();
        }
    };
    private String heard;
    private boolean recording;

    private Recognizer(String language, String model, RecognizerListener listener) {
        this.language = language;
        this.model = model;
        this.listener = listener;
    }

    public static Recognizer create(String language, String model, RecognizerListener listener) {
        return new Recognizer(language, model, listener);
    }

    public void start() {
        heard = System.getProperty(MICROPHONE);
        main.post(new Runnable() {
            public void run() {
                if (heard == null) {
                    listener.onError(Recognizer.this, Error.ERROR_NOT_AVAILABLE);
                    return;
                }
                recording = true;
                listener.onRecordingBegin(Recognizer.this);
                if (!heard.isEmpty()) {
                    listener.onSpeechDetected(Recognizer.this);
                    listener.onPowerUpdated(Recognizer.this, 0.5f);
                }
                main.postDelayed(done, 1000);
            }
        });
    }

    public void finishRecording() {
        if (recording) {
            main.removeCallbacks(done);
            main.post(done);
        }
    }

    public void cancel() {
        recording = false;
        main.removeCallbacksAndMessages(null);
    }

    private void finish() {
        if (!recording) {
            return;
        }
        recording = false;
        listener.onRecordingDone(this);
        if (heard.trim().isEmpty()) {
            listener.onError(this, Error.ERROR_NO_SPEECH);
        } else {
            listener.onRecognitionDone(this, new Recognition(new RecognitionHypothesis[] {new RecognitionHypothesis(heard.trim())}, true));
        }
    }
}

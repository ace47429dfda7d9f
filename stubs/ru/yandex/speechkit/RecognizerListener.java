// Stand-in for the speech SDK's recognizer callback.
package ru.yandex.speechkit;

public interface RecognizerListener {
    void onRecordingBegin(Recognizer recognizer);

    void onSpeechDetected(Recognizer recognizer);

    void onPowerUpdated(Recognizer recognizer, float level);

    void onSoundDataRecorded(Recognizer recognizer, byte[] data);

    void onRecordingDone(Recognizer recognizer);

    void onPartialResults(Recognizer recognizer, Recognition results, boolean endOfUtterance);

    void onRecognitionDone(Recognizer recognizer, Recognition results);

    void onError(Recognizer recognizer, Error error);
}

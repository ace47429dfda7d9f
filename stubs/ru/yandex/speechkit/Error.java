// Stand-in for the speech SDK's error kinds.
package ru.yandex.speechkit;

public enum Error {
    ERROR_NETWORK(1, "Network error"),
    ERROR_SERVER(2, "Server error"),
    ERROR_NO_SPEECH(3, "No speech"),
    ERROR_CANCELED(4, "Canceled"),
    ERROR_NOT_AVAILABLE(5, "Recognizer not available"),
    ERROR_AUDIO_PLAYER(6, "Audio player error");

    private final int code;
    private final String string;

    Error(int code, String string) {
        this.code = code;
        this.string = string;
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }
}

// Stand-in for the speech SDK's speech synthesis marker (phoneme at a stream position).
package ru.yandex.speechkit;

public final class Marker {
    private final String ttsPhoneme;
    private final String ipaPhoneme;
    private final String viseme;
    private final int duration;
    private final int positionInBytesStream;

    public Marker(String ttsPhoneme, String ipaPhoneme, String viseme, int duration, int positionInBytesStream) {
        this.ttsPhoneme = ttsPhoneme;
        this.ipaPhoneme = ipaPhoneme;
        this.viseme = viseme;
        this.duration = duration;
        this.positionInBytesStream = positionInBytesStream;
    }

    public String getTtsPhoneme() {
        return ttsPhoneme;
    }

    public String getIPAPhoneme() {
        return ipaPhoneme;
    }

    public String getViseme() {
        return viseme;
    }

    public int getDuration() {
        return duration;
    }

    public int getPositionInBytesStream() {
        return positionInBytesStream;
    }
}

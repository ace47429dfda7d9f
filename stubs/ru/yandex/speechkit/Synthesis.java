// Stand-in for the speech SDK's synthesized speech chunk (text-to-speech is not used here).
package ru.yandex.speechkit;

public final class Synthesis {
    public static final class SoundInfo {
        private final int sampleRate;
        private final int sampleCount;

        public SoundInfo(int sampleRate, int sampleCount) {
            this.sampleRate = sampleRate;
            this.sampleCount = sampleCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getSampleCount() {
            return sampleCount;
        }
    }

    public static final class Audio {
        private final byte[] data;
        private final SoundInfo soundInfo;

        public Audio(byte[] data, SoundInfo soundInfo) {
            this.data = data;
            this.soundInfo = soundInfo;
        }

        public byte[] getData() {
            return data;
        }

        public SoundInfo getSoundInfo() {
            return soundInfo;
        }
    }

    private final Audio audio;
    private final Marker[] markers;

    public Synthesis(Audio audio, Marker[] markers) {
        this.audio = audio;
        this.markers = markers;
    }

    public Audio getAudio() {
        return audio;
    }

    public Marker[] getMarkers() {
        return markers;
    }
}

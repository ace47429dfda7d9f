/*
 * Holds the settings and native recorder handle for one capture session and declares the native
 * callbacks CaptureThread calls. start() launches a new CaptureThread. stop() only sets the flag
 * that thread polls, so capture ends after its current read and the thread reports the stop
 * itself.
 */
package ru.yandex.speechkit.internal;

import java.nio.ByteBuffer;

class SoundRecorderHelper
{

    final native void call_onSoundRecorderStopped(long internalRecorder);
    final native void call_onSoundRecorderError(long internalRecorder, int errCode);
    final native void call_onSoundRecorderStarted(long internalRecorder);
    final native void call_handleSoundBuffer(long internalRecorder, ByteBuffer data);
    final native int call_calculateBufferSize(int captureTimeout, int sampleRate, int sampleSize, int channelsCount);

    public SoundRecorderHelper(String mode, int freq, long internalRecorderx)
    {
        nativeRecorder = internalRecorderx;
        sessionMode = mode;
        sampleRate = freq;
    }

    public void start()
    {
        captureThread = new CaptureThread(this);
        captureThread.start();
    }

    public void stop()
    {
        stopped = true;
    }

    /**
     * Volatile so the capture thread sees a stop() made on another thread.
     */
    volatile boolean stopped;
    long nativeRecorder;
    String sessionMode;
    int sampleRate;

    private static final String sessionModeGeneral = "general";
    private CaptureThread captureThread;

    final static String TAG = "SpeechKit";
    final static int BUFFER_CAPTURE_TIMEOUT = 200;
    final static int NUM_UPDATES = 2;
    final static int CHANNELS_COUNT = 1;
    final static int SAMPLE_SIZE = 2;
}

/*
 * Static entry points for playing synthesized speech. init() creates a player HandlerThread and a
 * 22000 Hz, 16-bit mono streaming AudioTrack. Each play() wraps a chunk in a Listener and posts a
 * PlayTask. setAllSoundSent() forwards end of input, cancel() pauses and flushes, and release()
 * tears everything down. All state is static and a second init() replaces the first session's
 * state. init() must run first, since the other methods use the thread and track it creates.
 */
package ru.yandex.speechkit.internal;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

import ru.yandex.speechkit.Marker;
import ru.yandex.speechkit.Synthesis;

class SoundPlayerHelper
{
    public static void play(long internalPlayer, long internalListener, Synthesis synth)
    {
        if(!stopped)
        {
            Log.v(TAG, "SoundPlayerHelper.play()");
            Log.v(TAG, "Offset: " + Integer.toString(offset));
            // offset counts the bytes of all earlier chunks this session, so chunks of 4000 and
            // 6000 bytes get offsets 0 and 4000, and the second chunk's markers land after the
            // first.
            listener = new Listener(internalPlayer, internalListener, synth, audioTrack, offset, markerQueue);
            new Handler(playerThread.getLooper()).post(new PlayTask(synth));
            offset += synth.getAudio().getData().length;
        }
    }

    public static void cancel(long internalPlayer, long internalListener)
    {
        Log.v(TAG, "SoundPlayerHelper.cancel()");
        // After this, play(), setAllSoundSent() and any PlayTask still queued do nothing until
        // init() clears the flag.
        stopped = true;
        audioTrack.pause();
        audioTrack.flush();
    }

    public static void setAllSoundSent(long internalPlayer, long internalListener)
    {
        if(!stopped)
        {
            Log.v(TAG, "SoundPlayerHelper.setAllSoundSent()");
            if(listener != null)
                listener.setAllSoundSent();
        }
    }

    public static void init()
    {
        Log.v(TAG, "SoundPlayerHelper.init()");
        stopped = false;
        playerThread = new HandlerThread("PlayerThread");
        playerThread.start();
        int channelCount = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioTrack.getMinBufferSize(22000, channelCount, encoding);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 22000, channelCount, encoding, bufferSize, AudioTrack.MODE_STREAM);
        markerQueue = new ConcurrentLinkedQueue<Marker>();
        new ResetOffsetTask().run();
    }

    public static void release()
    {
        Log.v(TAG, "SoundPlayerHelper::release()");
        // Posted so it runs after any PlayTasks already queued on the player looper; the thread
        // then ends once they have run, as init() starts a new one.
        new Handler(playerThread.getLooper()).post(new ReleaseTask());
        playerThread.quitSafely();
    }

    private static HandlerThread playerThread;

    static boolean stopped;
    static Listener listener = null;
    static AudioTrack audioTrack;
    private static ConcurrentLinkedQueue<Marker> markerQueue = null;
    static int offset = 0;

    static final String TAG = "SpeechKit";
}

/*
 * Follows playback of synthesized speech chunks written one after another to a shared AudioTrack.
 * One Listener is built for each chunk. It converts the chunk's phoneme markers from byte offsets
 * to frame positions on a queue shared across chunks, arms the track's notification marker, and
 * appends the chunk's duration to a static timings queue. PlaybackTimerTask drains that queue on a
 * static Timer. onMarkerReached walks the marker queue and notifies native code, and
 * setAllSoundSent appends the zero sentinel that makes the timer chain report playing done.
 */
package ru.yandex.speechkit.internal;

import android.media.AudioTrack;
import android.util.Log;

import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Marker;
import ru.yandex.speechkit.Synthesis;

class Listener implements AudioTrack.OnPlaybackPositionUpdateListener
{
    @Override
    public void onMarkerReached(AudioTrack track) {
        Marker marker = (Marker) internalMarkerQueue.poll();
        Log.v(TAG, "Marker reached: " + marker.getTtsPhoneme() +
                ", " + Integer.toString(marker.getPositionInBytesStream()) +
                " on position " +
                Integer.toString(audioTrack.getPlaybackHeadPosition()));
        // Native code is notified only while another marker remains, so reaching the final "end"
        // marker added by the constructor calls nothing, and both handles must be nonzero.
        if(internalMarkerQueue.size() > 0)
        {
            audioTrack.setNotificationMarkerPosition(((Marker) internalMarkerQueue.peek()).getPositionInBytesStream());
            if(internalPlayer != 0 && internalListener != 0)
                call_onMarkerReached(internalPlayer, internalListener);
        }
    }

    public void setAllSoundSent()
    {
        Log.v(TAG, "setAllSoundSent()");
        synchronized(timingsQueueGuard)
        {
            if(timingsQueue != null) {
                // With nothing pending the chain has stopped: a zero head for a new task to poll
                // lets it meet the sentinel at once.
                if(timingsQueue.isEmpty()) {
                    timingsQueue.add(0);
                    timer.schedule(new PlaybackTimerTask(this), 0);
                }
                // A zero timing tells the timer task that playback is complete
                timingsQueue.add(0);
            }
        }
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        Log.v(TAG, "onPeriodicNotification()");
    }

    final native void call_onPlayingDone(long internalPlayer, long internalListener);

    private native void call_onPlayerError(long internalPlayer, long internalListener, int code);

    private native void call_onMarkerReached(long internalPlayer, long internalListener);

    public void onError(Error errCode)
    {
        call_onPlayerError(internalPlayer, internalListener, errCode.getCode());
    }

    public Listener(long player, long listener, Synthesis synth, AudioTrack audioTrack1, int off, ConcurrentLinkedQueue markerQueue)
    {
        // Empty audio reports ERROR_NO_SPEECH to native code, but construction still goes on and
        // registers the chunk's markers and timing.
        if(synth.getAudio().getData().length <= 0)
        {
            call_onPlayerError(player, listener, Error.ERROR_NO_SPEECH.getCode());
        }
        internalPlayer = player;
        internalListener = listener;
        internalMarkerQueue = markerQueue;
        for(int i = 0; i < synth.getMarkers().length; ++i)
        {
            Marker src = synth.getMarkers()[i];
            // Marker positions are converted from bytes to frames
            int localPosition = (src.getPositionInBytesStream() + off) / BYTES_IN_FRAME;
            // With offset 4000 and a marker at byte 100 the stored position is (100 + 4000) / 2 =
            // 2050, so the copy's getPositionInBytesStream returns frames, not bytes.
            internalMarkerQueue.add(new Marker(src.getTtsPhoneme(),
                    src.getIPAPhoneme(),
                    src.getViseme(),
                    src.getDuration(),
                    localPosition));
            Log.v(TAG, "phoneme = " + src.getIPAPhoneme() +
                    ", localPosition = " + Integer.toString(localPosition));
        }
        // The "end" marker sits at this chunk's last frame.
        internalMarkerQueue.add(new Marker("end", "", "", 0, (synth.getAudio().getData().length + off) / BYTES_IN_FRAME));
        Log.v(TAG, Integer.toString(synth.getAudio().getData().length));
        audioTrack = audioTrack1;
        // The head of the shared queue may belong to an earlier chunk still playing; the track is
        // armed one frame past its position.
        audioTrack.setNotificationMarkerPosition(((Marker)internalMarkerQueue.peek()).getPositionInBytesStream() + 1);
        audioTrack.setPlaybackPositionUpdateListener(this);
        // Duration of this chunk in milliseconds
        int totalTiming = (synth.getAudio().getSoundInfo().getSampleCount() * 1000) / (synth.getAudio().getSoundInfo().getSampleRate());
        synchronized(timingsQueueGuard)
        {
            // Offset 0 marks a session's first chunk, so a new timings queue and daemon timer
            // replace any left from an earlier session.
            if(off == 0) {
                timingsQueue = new ConcurrentLinkedQueue<Integer>();
                timer = new Timer(true);
            }
            timingsQueue.add(totalTiming);
            // Only a lone timing starts a task, e.g. 44000 samples at 22000 Hz adds 2000 and the
            // task fires after 2000 ms; later timings wait for PlaybackTimerTask to reach them.
            if(timingsQueue.size() == 1) {
                timer.schedule(new PlaybackTimerTask(this), totalTiming);
            }
        }
    }

    AudioTrack audioTrack;
    long internalPlayer = 0;
    long internalListener = 0;
    private ConcurrentLinkedQueue internalMarkerQueue;
    /**
     * These static fields are shared by every Listener and by PlaybackTimerTask, and are changed
     * only under timingsQueueGuard.
     */
    static Timer timer = null;
    static int lastPosition = -1;
    static ConcurrentLinkedQueue timingsQueue = null;
    static Object timingsQueueGuard = new Object();

    static final String TAG = "SoundPlayerHelper Listener";
    static final int BYTES_IN_FRAME = 2;

    private int offset;
}

/*
 * One link in a chain of timer tasks that tracks playback time. Each run drops the timing it
 * waited for, records the head position, and schedules the next task after the next timing. A zero
 * timing from Listener.setAllSoundSent ends the chain. It clears the shared timer state and tells
 * native code that playing is done.
 */
package ru.yandex.speechkit.internal;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask
{
    @Override
    public void run()
    {
        synchronized (Listener.timingsQueueGuard)
        {
            Listener.timingsQueue.poll();
            Listener.lastPosition = listener.audioTrack.getPlaybackHeadPosition();
            // An empty queue schedules nothing, which leaves the chain stopped until
            // setAllSoundSent restarts it.
            if(Listener.timingsQueue.size() > 0)
            {
                int nextTiming = (Integer) Listener.timingsQueue.peek();
                if(nextTiming > 0)
                {
                    Listener.timer.schedule(new PlaybackTimerTask(listener), nextTiming);
                }
                else
                {
                    // All sound has been sent and played
                    Listener.timer = null;
                    Listener.lastPosition = -1;
                    Listener.timingsQueue = null;
                    listener.call_onPlayingDone(listener.internalPlayer, listener.internalListener);
                }
            }
        }
    }

    PlaybackTimerTask(Listener l)
    {
        listener = l;
    }

    final Listener listener;
}

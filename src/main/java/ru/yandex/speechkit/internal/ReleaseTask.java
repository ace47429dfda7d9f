/*
 * Stops, flushes and releases the shared AudioTrack; release() posts it to the player thread.
 */
package ru.yandex.speechkit.internal;

final class ReleaseTask implements Runnable
{
    public void run()
    {
        SoundPlayerHelper.audioTrack.stop();
        SoundPlayerHelper.audioTrack.flush();
        SoundPlayerHelper.audioTrack.release();
    }
}

/*
 * Runs on the player thread. Unless playback was cancelled, it starts the shared AudioTrack and
 * writes one chunk's PCM bytes, and any exception is reported as ERROR_AUDIO_PLAYER through the
 * current listener.
 */
package ru.yandex.speechkit.internal;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Synthesis;

final class PlayTask implements Runnable
{
    @Override
    public void run()
    {
        if(!SoundPlayerHelper.stopped)
        {
            try {
                SoundPlayerHelper.audioTrack.play();
                SoundPlayerHelper.audioTrack.write(synthesis.getAudio().getData(), 0, synthesis.getAudio().getData().length);
            } catch (Exception e) {
                SoundPlayerHelper.listener.onError(Error.ERROR_AUDIO_PLAYER);
            }
        }
    }

    PlayTask(Synthesis synth)
    {
        synthesis = synth;
    }

    final Synthesis synthesis;
}

package ru.yandex.speechkit.internal;

/**
 * Runs on the player thread so the reset is ordered with PlayTasks posted there.
 */
final class ResetOffsetTask implements Runnable
{
    @Override
    public void run()
    {
        SoundPlayerHelper.offset = 0;
    }
}

package ru.yandex.speechkit.internal;

/**
 * Run by init() on its caller's thread, so the new session's first play() reads offset 0.
 */
final class ResetOffsetTask implements Runnable
{
    @Override
    public void run()
    {
        SoundPlayerHelper.offset = 0;
    }
}

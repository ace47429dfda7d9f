/*
 * Records 16-bit mono PCM audio on its own thread and passes each filled buffer to native code
 * through the shared SoundRecorderHelper. run() first builds an AudioRecord with initRecorder()
 * and reports error code 0 if that fails. Otherwise it reports start and reads direct buffers
 * until the helper's stopped flag is set. It then stops and releases the recorder, reports stop
 * and zeroes the helper's native handle. The helper supplies the session mode, the sample rate and
 * every native callback, and setting its stopped flag is the only way the loop ends.
 */
package ru.yandex.speechkit.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

class CaptureThread extends Thread
{
    public void run()
    {
        if(!initRecorder())
        {
            helper.call_onSoundRecorderError(helper.nativeRecorder, 0);
        } else
        {
            recorder.startRecording();
            helper.call_onSoundRecorderStarted(helper.nativeRecorder);
            while(!helper.stopped)
            {
                // A new direct buffer is allocated for each read, so a buffer already handed to
                // native code is not refilled by the next read.
                java.nio.ByteBuffer audioBuffer = ByteBuffer.allocateDirect(bufferSizeInBytes);
                recorder.read(audioBuffer, bufferSizeInBytes);
                helper.call_handleSoundBuffer(helper.nativeRecorder, audioBuffer);
            }
            recorder.stop();
            deinitRecorder();
            helper.call_onSoundRecorderStopped(helper.nativeRecorder);
            helper.nativeRecorder = 0;
        }
    }

    boolean initRecorder()
    {
        int audioSource;
        int channelsConfig;
        // Only the mode string "general" selects the plain microphone; any other string selects
        // the voice-recognition source, and a null mode throws NullPointerException here.
        if(helper.sessionMode.equals("general"))
            audioSource = MediaRecorder.AudioSource.MIC;
        else
            audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        channelsConfig = AudioFormat.CHANNEL_IN_MONO;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(
            helper.sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        );
        // Fall back to the legacy mono channel constant if the first one is rejected
        if(bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE || bufferSizeInBytes == AudioRecord.ERROR)
        {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(
                helper.sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            );
            if(bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE || bufferSizeInBytes == AudioRecord.ERROR)
            {
                Log.e(SoundRecorderHelper.TAG, "initRecorder: Failed to getMinBufferSize.");
                return false;
            }
            channelsConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }

        // Native code computes a byte size from the 200 ms capture timeout, the rate, 2-byte
        // samples and 1 channel; the larger of that and the platform minimum is kept, e.g. 6400
        // against a minimum of 1280 gives 6400.
        int stb = helper.call_calculateBufferSize(
                SoundRecorderHelper.BUFFER_CAPTURE_TIMEOUT,
                helper.sampleRate,
                SoundRecorderHelper.SAMPLE_SIZE,
                SoundRecorderHelper.CHANNELS_COUNT
        );
        bufferSizeInBytes = Math.max(stb, bufferSizeInBytes);
        // The recorder's own buffer is twice the per-read size, so it can hold two reads' worth of
        // data.
        recorder = new AudioRecord(
            audioSource,
            helper.sampleRate,
            channelsConfig,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSizeInBytes * 2
        );
        if(recorder.getState() == AudioRecord.STATE_UNINITIALIZED)
        {
            Log.e(SoundRecorderHelper.TAG, "initRecorder: Failed to initialize AudioRecord.");
            // The failed recorder is still released before reporting failure, and run() then sends
            // the error callback.
            deinitRecorder();
            return false;
        } else
        {
            return true;
        }
    }

    void deinitRecorder()
    {
        recorder.release();
    }

    CaptureThread(SoundRecorderHelper h)
    {
        helper = h;
    }

    private int bufferSizeInBytes;
    private AudioRecord recorder;
    final SoundRecorderHelper helper;
}

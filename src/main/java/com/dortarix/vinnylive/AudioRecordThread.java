/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM on its own thread and passes each chunk to
 * NativeLive.PushAudioData until stopped. Callers construct it, call init() to set the format and
 * the running flag, then call start(). stopThread() clears the flag, so the loop ends once its
 * current read returns, and the recorder is then released. Exceptions while creating or reading
 * the recorder are reported through TestinAgent with the buffer sizes and format in use.
 */
package com.dortarix.vinnylive;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.testin.agent.TestinAgent;

public class AudioRecordThread extends Thread {
    private static final String TAG = "AudioRecordThread";

    /** 音频采样率. */
    private int mSampleRate;
    /** 采样精度. */
    private int mAudioFormat;
    /** 通道数. */
    private int mChannelConfig;

    /**
     * Bytes read per loop: 2048 bytes of 16-bit mono at 16000 Hz is 1024 samples, about 64 ms of
     * audio.
     */
    private int mBufferSize;
    private AudioRecord mAudioRecorder;
    private volatile boolean mIsRunning;

    private byte[] mBuffer;

    Context mContext;

    public AudioRecordThread(final Context context) {
        this.mContext = context;
    }

    /**
     * Must run before start(), since run() uses these values and mBuffer and sets none of them.
     */
    public void init() {
        this.mAudioRecorder = null;
        this.mSampleRate = 16000;
        this.mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        this.mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        this.mBufferSize = 2048;
        this.mIsRunning = true;
        this.mBuffer = new byte[this.mBufferSize];
    }

    public void run() {
        int getMinBufSize = AudioRecord.getMinBufferSize(mSampleRate,
                mChannelConfig, mAudioFormat);
        // getMinBufferSize returns a negative error code for an unsupported format, so in that
        // case, and whenever the minimum is smaller, the 2048-byte read size is used as the
        // recorder's buffer size.
        if (mBufferSize > getMinBufSize) {
            getMinBufSize = mBufferSize;
        }
        try {
            try {
                mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        mSampleRate, mChannelConfig, mAudioFormat, getMinBufSize);
                if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    mAudioRecorder.startRecording();
                    while (mIsRunning) {
                        int r = mAudioRecorder.read(mBuffer, 0, mBufferSize);
                        if (r < 0) {
                            Log.e(TAG, "mAudioRecorder.read error");
                            break;
                        }
                        NativeLive.PushAudioData(mBuffer, r);
                    }
                }

                // Reached whether or not the recorder initialized, so a recorder that failed to
                // initialize is still released.
                mAudioRecorder.release();
                mAudioRecorder = null;
                mBuffer = null;
            } catch (Exception i) {
                TestinAgent.uploadException(mContext.getApplicationContext(),
                        "音频错误" + i.getMessage(), new Throwable("minBufferSize:"
                                + getMinBufSize + "_mBufferSize:" + mBufferSize
                                + "_mSampleRate:" + mSampleRate + "_mAudioFormat:"
                                + mAudioFormat + "_mChannelConfig:" + mChannelConfig));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopThread() {
        mIsRunning = false;
    }
}

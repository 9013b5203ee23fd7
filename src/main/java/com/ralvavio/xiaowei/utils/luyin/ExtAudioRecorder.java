/*
 * Opens the microphone at the first sample rate that works and writes a 44-byte placeholder to the
 * file. A background thread then appends raw PCM chunks. On stop, the code seeks back and fills in
 * the WAV header from the file's final length. The volatile recording flag is how the caller ends
 * that thread's loop. Errors from any step reach fail, which logs them and posts them to the
 * listener.
 */
package com.ralvavio.xiaowei.utils.luyin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvavio.xiaowei.GlApp;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16-bit mono PCM): setOutputFile, prepare, start, stop,
 * then reset before recording again. While recording, the handler gets the volume level 0..5
 * as msg.what about ten times a second. Failures go to the RecorderListener on the main thread.
 */
public class ExtAudioRecorder {

    public interface RecorderListener {
        void recordFailed(FailRecorder failRecorder);
    }

    /**
     * Rates are tried in this order, and the first one that yields an initialized AudioRecord is
     * kept.
     */
    private static final int[] SAMPLE_RATES = {16000, 44100};
    private static final int HEADER_SIZE = 44;

    private final AuditRecorderConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String outputFile;
    private AudioRecord audioRecord;
    private int sampleRate;
    private int chunkBytes;
    private RandomAccessFile file;
    private Thread thread;
    /**
     * Volatile because stop clears it on the caller's thread while the recording thread reads it
     * on each pass.
     */
    private volatile boolean recording;

    public ExtAudioRecorder(AuditRecorderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setOutputFile(String path) {
        outputFile = path;
    }

    /**
     * Opens the microphone and the output file; on failure the listener hears why.
     */
    public void prepare() {
        // Releasing any earlier recorder and file first lets prepare be called again on the same
        // object.
        reset();
        if (GlApp.getApplication().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            fail(FailRecorder.FailType.NO_PERMISSION, null);
            return;
        }
        for (int rate : SAMPLE_RATES) {
            int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (min <= 0) {
                continue;
            }
            // A chunk is the larger of the minimum buffer and 100 ms of 16-bit mono sound. At
            // 16000 Hz that is 16000 / 10 * 2 = 3200 bytes. The recorder's buffer holds two
            // chunks.
            chunkBytes = Math.max(min, rate / 10 * 2);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, chunkBytes * 2);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord = record;
                sampleRate = rate;
                break;
            }
            // A rate that fails is released before the next one is tried.
            record.release();
        }
        if (audioRecord == null) {
            fail(FailRecorder.FailType.NO_MICROPHONE, null);
            return;
        }
        try {
            file = new RandomAccessFile(outputFile, "rw");
            // Truncating drops any earlier content; the zero bytes hold the header's place until
            // writeHeader fills them.
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
        } catch (IOException | RuntimeException e) {
            fail(FailRecorder.FailType.FILE_ERROR, e);
            // Closing the file and the microphone here leaves start nothing to run, so it returns
            // at once.
            reset();
        }
    }

    public void start() {
        if (audioRecord == null || file == null || recording) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            fail(FailRecorder.FailType.NO_MICROPHONE, e);
            return;
        }
        // Set before the thread starts so that its loop runs.
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ExtAudioRecorder");
        thread.start();
    }

    private void record() {
        byte[] buffer = new byte[chunkBytes];
        long started = System.nanoTime();
        long total = 0;
        while (recording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // A negative count is an AudioRecord error code, not data, so recording ends.
            if (read < 0) {
                recording = false;
                fail(FailRecorder.FailType.NO_MICROPHONE, null);
                return;
            }
            try {
                file.write(buffer, 0, read);
            } catch (IOException e) {
                recording = false;
                fail(FailRecorder.FailType.FILE_ERROR, e);
                return;
            }
            if (configuration.handler != null) {
                configuration.handler.sendEmptyMessage(level(buffer, read));
            }
            // A source that answers at once (not the microphone, which blocks) is paced to real
            // time, so the file holds as much sound as time has passed.
            total += read;
            // Converts the bytes written into milliseconds of sound and subtracts the milliseconds
            // passed. For example, 3200 bytes at 16000 Hz is 3200 * 1000 / 32000 = 100 ms; if 60
            // ms have passed, the thread sleeps 40 ms.
            long ahead = total * 1000 / (sampleRate * 2) - (System.nanoTime() - started) / 1000000;
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop just as stop does, without a failure report.
                    recording = false;
                }
            }
        }
    }

    /**
     * The chunk's loudness as 0 (silence) to 5 (shouting): its RMS in dB, 8 dB a step from 35 dB.
     */
    static int level(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            // Samples are little-endian: the low byte is masked to 0..255 and the high byte keeps
            // its sign, giving -32768..32767.
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += sample * (double) sample;
        }
        // An empty chunk or pure silence has no usable logarithm, so it counts as level 0.
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // Converts the mean square to dB. A mean square of 1,000,000 is 60 dB, which gives (60 -
        // 35) / 8 = 3.125, cut to 3. Anything at or below 35 dB gives 0, and anything at or above
        // 75 dB gives 5.
        double db = 10 * Math.log10(sum / samples);
        return (int) Math.max(0, Math.min(5, (db - 35) / 8));
    }

    /**
     * Stops recording and completes the WAV header, so the file can be read.
     */
    public void stop() {
        // No thread means start never ran or stop already ran, so no header is written.
        if (thread == null) {
            return;
        }
        // Clearing the flag and joining before writeHeader ensures the thread writes nothing after
        // the header goes in.
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        thread = null;
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        try {
            // The header goes in before close because it needs the open file's length.
            writeHeader();
            file.close();
        } catch (IOException e) {
            fail(FailRecorder.FailType.FILE_ERROR, e);
        }
        file = null;
    }

    /**
     * Releases the microphone (stopping first if need be); prepare may be called again.
     */
    public void reset() {
        // Stopping first writes the header of a recording still running before the file is closed.
        stop();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }

    private void writeHeader() throws IOException {
        // Everything after the 44-byte header is sample data.
        int dataSize = (int) (file.length() - HEADER_SIZE);
        int byteRate = sampleRate * 2;
        file.seek(0);
        file.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each number is byte-reversed into WAV's
        // little-endian order. The RIFF size is 36 header bytes plus the data, which is the file
        // length minus 8.
        file.writeInt(Integer.reverseBytes(36 + dataSize));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        // After the fmt size of 16 come format 1 (PCM), 1 channel, the rate, the byte rate, 2
        // bytes per frame and 16 bits per sample.
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(sampleRate));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataSize));
    }

    /**
     * Logs every failure. When a listener is set, posts a new FailRecorder to it on the main
     * thread, whichever thread failed.
     */
    private void fail(final FailRecorder.FailType type, Throwable cause) {
        Log.w("ExtAudioRecorder", "recording failed: " + type, cause);
        if (configuration.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                configuration.listener.recordFailed(new FailRecorder(type));
            }
        });
    }
}

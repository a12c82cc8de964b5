// Stand-in for the MP3 recorder (com.yuexun.recorder): a plain stand-in. No MP3 encoder is served, so
// it records 16-bit mono PCM at 44.1 kHz from the microphone with android.media.AudioRecord and
// writes it to the file as a WAV (RIFF) stream, which Android's players open whatever the extension.
package com.yuexun.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    private final File file;
    private AudioRecord audioRecord;
    private volatile boolean recording;
    private Thread worker;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording in the background; fails if the file or the microphone cannot be opened. */
    public void start() throws IOException {
        if (recording) return;
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 4096);
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        AudioRecord record = null;
        try {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("cannot open the microphone");
            }
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            if (record != null) record.release();
            out.close();
            throw e instanceof IOException ? (IOException) e : new IOException("cannot start recording", e);
        }
        final AudioRecord rec = record;
        audioRecord = record;
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long dataSize = 0;
                try {
                    while (recording) {
                        int read = rec.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            dataSize += read;
                        }
                    }
                    writeHeader(out, dataSize);
                } catch (IOException ignored) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "MP3Recorder");
        worker.start();
    }

    /** Stops recording and finishes the file. */
    public void stop() {
        if (!recording) return;
        recording = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        try {
            worker.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.release();
        audioRecord = null;
    }

    private static void writeHeader(RandomAccessFile out, long dataSize) throws IOException {
        int channels = 1;
        int bits = 16;
        long byteRate = (long) SAMPLE_RATE * channels * bits / 8;
        out.seek(0);
        out.writeBytes("RIFF");
        writeInt(out, (int) (dataSize + 36));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, channels);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, (int) byteRate);
        writeShort(out, channels * bits / 8);
        writeShort(out, bits);
        out.writeBytes("data");
        writeInt(out, (int) dataSize);
    }

    private static void writeInt(RandomAccessFile out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(RandomAccessFile out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}

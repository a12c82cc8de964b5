/*
 * Builds one WAV file from raw PCM files. mergePCMFilesToWAVFile adds up the file sizes to fill
 * the header, writes the header, then copies each file's bytes in list order into one buffered
 * stream. header fills 44 little-endian bytes from the fixed constants through put, putInt and
 * putShort. The format comes only from those constants and is never read from the files.
 */
package com.garlerel.h5frame.media;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Joins the raw recordings of AudioManager (16-bit mono PCM at 8000 Hz) into one WAV file.
 */
public class PcmToWav {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * Writes the WAV header and then the samples of every PCM file in order; true on success.
     */
    public static boolean mergePCMFilesToWAVFile(List<String> pcmFiles, String wavPath) {
        // The data length comes from the file sizes before any copying, so the files must not
        // change in between or the header will disagree with the data. A missing file counts as 0
        // here and then fails on open below, which returns false.
        long dataLength = 0;
        for (String path : pcmFiles) {
            dataLength += new File(path).length();
        }
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath));
            try {
                out.write(header(dataLength));
                byte[] buf = new byte[8192];
                for (String path : pcmFiles) {
                    InputStream in = new FileInputStream(path);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // The output is closed even when a copy fails; a partly written file then remains
                // at wavPath.
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The 44-byte RIFF/WAVE header of a PCM file with dataLength bytes of samples. */
    static byte[] header(long dataLength) {
        // 8000 samples x 1 channel x 2 bytes = 16000 bytes per second.
        long byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus data, e.g.
        // 32000 bytes of samples give 32036.
        putInt(h, 4, dataLength + 36);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);                                  // size of the fmt chunk
        putShort(h, 20, 1);                                 // PCM
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        // 1 channel x 16 bits / 8 = 2 bytes per sample frame.
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);    // block align
        putShort(h, 34, BITS_PER_SAMPLE);
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    /**
     * Copies the first four characters as single bytes, so each tag must be four ASCII characters.
     */
    private static void put(byte[] h, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) tag.charAt(i);
        }
    }

    /**
     * Lowest byte first, e.g. 16000 = 0x3E80 is stored as 80 3E 00 00; only the low 32 bits of
     * value are kept.
     */
    private static void putInt(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }

    private static void putShort(byte[] h, int at, int value) {
        // The same little-endian order in two bytes, e.g. 16 is stored as 10 00.
        h[at] = (byte) (value & 0xff);
        h[at + 1] = (byte) ((value >> 8) & 0xff);
    }
}

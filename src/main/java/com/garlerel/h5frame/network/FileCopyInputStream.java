package com.garlerel.h5frame.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream that hands on the bytes of an original stream (getOrgInput) and copies them into a
 * temporary file while they are read. When the stream is closed after being read to its end, the
 * copy is moved to src, so the next reader finds the cached file. file is the temporary copy.
 */
public abstract class FileCopyInputStream extends InputStream {

    protected final File src;
    protected final File file;
    private InputStream cloneStream;
    private OutputStream copy;
    private boolean ended;

    protected FileCopyInputStream(File src, File file, InputStream cloneStream) {
        this.src = src;
        this.file = file;
        this.cloneStream = cloneStream;
    }

    /** The stream whose bytes are handed on; opened on the first read. */
    protected InputStream getOrgInput() {
        return cloneStream;
    }

    private OutputStream copy() throws IOException {
        if (copy == null) {
            copy = new FileOutputStream(file);
        }
        return copy;
    }

    @Override
    public int read() throws IOException {
        int b = getOrgInput().read();
        if (b < 0) {
            ended = true;
        } else {
            copy().write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int n = getOrgInput().read(buffer, off, len);
        if (n < 0) {
            ended = true;
        } else if (n > 0) {
            copy().write(buffer, off, n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        InputStream in = getOrgInput();
        try {
            if (in != null) {
                in.close();
            }
        } finally {
            if (copy != null) {
                copy.close();
            }
            if (ended && file.length() > 0) {
                if (src.getParentFile() != null) {
                    src.getParentFile().mkdirs();
                }
                src.delete();
                file.renameTo(src);
            } else {
                file.delete();
            }
        }
    }
}

// Stand-in for OkGo 3.x (com.lzy.okgo): progress of a download (bytes so far, total, fraction).
package com.lzy.okgo.model;

public class Progress {
    /** -1 when the server sends no length. */
    public long totalSize;
    public long currentSize;
    public float fraction;
    public String filePath;
    public String fileName;
}

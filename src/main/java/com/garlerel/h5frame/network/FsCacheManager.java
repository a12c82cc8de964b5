/*
 * Serves the body of an HTTP GET as the source stream of a FileCopyInputStream that also writes to
 * a local file. getInstance only builds the OkHttp request, and getOrgInput runs it once on first
 * use. When the stream is closed, the local file is deleted if it is shorter than the reported
 * body length or empty.
 */
package com.garlerel.h5frame.network;

import com.garlerel.baseframe.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Response;

/**
 * fs缓存的克隆服务
 */
public class FsCacheManager extends FileCopyInputStream {
    private static final String TAG = "FsCacheManager";

    /**
     * Stays 0 until a 200 response is read; OkHttp gives -1 when the length is unknown.
     */
    long contentLength;
    HttpURLConnection huc = null;
    InputStream hucInputStream = null;
    RequestCall  requestCall;

    private FsCacheManager(File src, File file, InputStream cloneStream) {
        super(src, file, cloneStream);
    }
    public static FsCacheManager getInstance(String url, File src, File file) {
        FsCacheManager fsCacheManager = new FsCacheManager(src, file, null);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url);
        fsCacheManager.requestCall = getBuilder.build();
        return fsCacheManager;
    }

    @Override
    protected InputStream getOrgInput() {
        if(hucInputStream==null) {
            try {
                Response response =requestCall.execute();
                // A non-200 status or an IOException gives an empty stream instead of an error, so
                // reading sees an immediate end of data.
                if(response.code()!=HttpURLConnection.HTTP_OK){
                    response.close();
                    hucInputStream = new ByteArrayInputStream(new byte[0]);
                } else {
                    hucInputStream = response.body().byteStream();
                    contentLength = response.body().contentLength();

                }
            } catch (IOException e) {
                e.printStackTrace();
                hucInputStream = new ByteArrayInputStream(new byte[0]);
            }
        }
        return hucInputStream;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // With contentLength -1 only the empty-file test can delete; for example, 500 bytes
        // written against a length of 1000 deletes the file.
        if(file.length()<contentLength||file.length()<=0){
            file.delete();
        }
        if(huc != null) huc.disconnect();
        Logger.i(TAG, "clone steam closed");
    }
}

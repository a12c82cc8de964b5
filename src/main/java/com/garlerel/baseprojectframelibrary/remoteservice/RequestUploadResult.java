package com.garlerel.baseprojectframelibrary.remoteservice;

/** The file server's answer to an upload; data is the JSON list of the stored files. */
public class RequestUploadResult extends RequestBaseResult {
    public String data;
    public String response;

    @Override
    public String toString() {
        return super.toString() + ", data=" + data;
    }
}

package com.garlerel.baseprojectframelibrary.remoteservice;

/** A server answer whose payload datas is kept as JSON text; response is the whole answer. */
public class RequestStringResult extends RequestBaseResult {
    public String datas;
    public int totalRecordCount;
    public int totalPageCount;
    public String response;

    @Override
    public String toString() {
        return super.toString() + ", datas=" + datas;
    }
}

package com.garlerel.callback;

/**
 * A server answer read by ServerApi: flag ("success" or an error), message, and the payload in
 * datas (list endpoints) or data (single-object endpoints).
 */
public class YxResponse<T> {
    public String flag;
    public String message;
    public String status;
    public T datas;
    public T data;
}

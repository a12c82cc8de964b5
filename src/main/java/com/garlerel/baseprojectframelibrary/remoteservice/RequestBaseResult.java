package com.garlerel.baseprojectframelibrary.remoteservice;

/**
 * What every server answer carries: the flag ("success", "fail", "invalid_session"/"unlogin"
 * for an ended session), a message and the status code; e is the exception of a request that got
 * no answer.
 */
public class RequestBaseResult {
    public String flag;
    public String message;
    public String status;
    public Exception e;

    @Override
    public String toString() {
        return "flag=" + flag + ", status=" + status + ", message=" + message;
    }
}

package com.garlerel.baseprojectframelibrary.remoteservice;

/** Carries a failed server answer to the crash service as a caught exception. */
public class NetThrowable extends Exception {
    public NetThrowable(String message) {
        super(message);
    }
}

package com.garlerel.cloudplate.entity;

/**
 * createFileTenant 的应答，只看 flag。
 */
public class UploadCreateMidData {

    public String flag;
}

package com.garlerel.yxsmarteducationlibrary.launch.splash.model;

/**
 * Splash picture of inquireSplashPictureActionGlobal, kept as JSON in the preferences: the file
 * uuid on the file server, the yyyy-MM-dd days it is shown, and the local file once downloaded.
 */
public class SplashPictureEntity {
    public String uuid;
    public String startDate;
    public String endDate;
    public String filePath;
}

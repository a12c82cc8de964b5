package com.garlerel.pushsdk.database.helper;

/**
 * The push archive migrates its tables the same way as the app database.
 */
public class MigrationHelper extends com.garlerel.yxsmarteducationlibrary.db.helper.MigrationHelper {

    private MigrationHelper() {
    }
}

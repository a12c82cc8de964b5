package com.garlerel.baseframe.storagecard;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder names used by StorageCard: the app's root folder (set by the application at start) and
 * the sub folders made under it. Names end with "/" so that root + name is a path.
 */
public class DirConfig {

    /** The app's root folder, e.g. "YxTeacher/"; set by the application before StorageCard.init. */
    public static String ROOT_DIRECTORY_NAME = "";

    /** Folder for pictures saved for the user (public storage); set by the application. */
    public static String EXPORT_DIRECTORY_IMAGE = "";

    /** Folder for downloaded files (public storage). */
    public static final String DOWNLOD_NAME = "download/";

    /** Sub folders of the root that StorageCard creates. */
    public static List<String> dirList = new ArrayList<String>();

    static {
        dirList.add(DOWNLOD_NAME);
    }
}

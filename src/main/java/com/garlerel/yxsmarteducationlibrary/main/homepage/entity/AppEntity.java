package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

import java.io.Serializable;

/**
 * Element type of the app list that ClassificationAppDataManager.notifyUpdate(String, List) puts
 * in an event; nothing reads a member of it.
 */
public class AppEntity implements Serializable {
}

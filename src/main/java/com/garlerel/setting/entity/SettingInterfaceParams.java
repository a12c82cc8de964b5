package com.garlerel.setting.entity;

import java.io.Serializable;

/**
 * The class names of the services behind the setting screens; each screen creates its service
 * from the name with Class.forName.
 */
public class SettingInterfaceParams implements Serializable {
    public String aboutActInterface;
    public String feedBackActInterface;
    public String settingActInterface;
    public String helperActInterface;
    public String appsUpdateInterface;
}

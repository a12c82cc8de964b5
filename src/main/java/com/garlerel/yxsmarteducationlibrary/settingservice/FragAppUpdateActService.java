package com.garlerel.yxsmarteducationlibrary.settingservice;

/**
 * Names the settings' "app update" service: the mine page passes this class name to the settings
 * screen (SettingInterfaceParams.appsUpdateInterface), as it does for AboutActService and the other
 * setting services of this package. No caller invokes a member of it.
 */
public class FragAppUpdateActService {
}

/*
 * Keeps app settings and session values in one private SharedPreferences file named "yxteacher",
 * and exposes each value as a typed property. Each getter reads a fixed key and each setter writes
 * that key. Every write goes through a private put helper that calls apply, so later reads in the
 * process see the new value at once while the disk write happens in the background. A key that was
 * never written reads back as the matching DEFAULT_ value. sharePreferencesReset wipes the file
 * but writes back a chosen set of login, tenant, account and auto-start values.
 */
package com.garlerel.application

import android.content.Context
import android.content.SharedPreferences

object SharePreferencesManagers {

    /**
     * The preferences are fetched from YxOaApplication.context on every access, so that context
     * must be set before any property here is read or written.
     */
    private val sharedPreferences: SharedPreferences
        get() = YxOaApplication.context.getSharedPreferences("yxteacher", Context.MODE_PRIVATE)

    /**
     * The getters return these when a key is missing, so a stored empty string or zero reads the
     * same as a value that was never written.
     */
    val DEFAULT_STR: String = ""
    val DEFAULT_LONG = 0L
    val DEFAULT_INT = 0
    val DEFAULT_FLOAT = 0F
    val DEFAULT_BOOLEAN = false

    /**
     * Each put opens its own editor and applies it, so setting several properties issues one
     * separate apply per property.
     */
    private fun putString(key: String, def: String) {
        sharedPreferences.edit().putString(key, def).apply()
    }

    /**
     * Returns def when the key is absent.
     */
    private fun getString(key: String, def: String): String {
        return sharedPreferences.getString(key, def)
    }

    private fun putLong(key: String, def: Long) {
        sharedPreferences.edit().putLong(key, def).apply()
    }

    private fun getLong(key: String, def: Long): Long {
        return sharedPreferences.getLong(key, def)
    }

    private fun putInt(key: String, def: Int) {
        sharedPreferences.edit().putInt(key, def).apply()
    }

    private fun getInt(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    private fun putBoolean(key: String, def: Boolean) {
        sharedPreferences.edit().putBoolean(key, def).apply()
    }

    private fun getBoolean(key: String, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    /**
     * The key strings are what is on disk, so changing one makes values saved under the old key
     * unreadable through this property.
     */
    var sessionUuid: String
        set(value) = putString("session_uuid", value)
        get() = getString("session_uuid", DEFAULT_STR)

    var userId: String
        set(value) = putString("user_id", value)
        get() = getString("user_id", DEFAULT_STR)

    /**
     * A missing id reads as 0L.
     */
    var currentEmployeeId: Long
        set(value) = putLong("current_employeeid", value)
        get() = getLong("current_employeeid", DEFAULT_LONG)

    var tenantId: String
        set(value) = putString("tenant_id", value)
        get() = getString("tenant_id", DEFAULT_STR)

    var tenantType: String
        set(value) = putString("tenant_type", value)
        get() = getString("tenant_type", DEFAULT_STR)

    var tenantName: String
        set(value) = putString("tenant_name", value)
        get() = getString("tenant_name", DEFAULT_STR)

    //预登陆的用户
    var preLoginAccount: String
        set(value) = putString("pre_login_account", value)
        get() = getString("pre_login_account", DEFAULT_STR)

    //邮件列表的最新同步时间
    var mailListUpdateTime: String
        set(value) = putString("mail_list_update_time", value)
        get() = getString("mail_list_update_time", DEFAULT_STR)

    var selectorPatentList: String
        set(value) = putString("selectorPatentList", value)
        get() = getString("selectorPatentList", DEFAULT_STR)

    var selectBeanList: String
        set(value) = putString("selectBeanList", value)
        get() = getString("selectBeanList", DEFAULT_STR)

    //更新时间
    var upgradeTime: String
        set(value) = putString("upgradeTime", value)
        get() = getString("upgradeTime", DEFAULT_STR)

    /**
     * A missing value reads as 0, the same as a stored 0.
     */
    var currEnv: Int
        set(value) = putInt("curr_env", value)
        get() = getInt("curr_env", DEFAULT_INT)

    /**
     * The value is stored under the key sys_check_update_span, not under a key that matches the
     * property name.
     */
    var serverAddressValue: String
        set(value) = putString("sys_check_update_span", value)
        get() = getString("sys_check_update_span", DEFAULT_STR)


    /**
     * Like the properties above, this is cleared by sharePreferencesReset and reads as an empty
     * string afterwards.
     */
    var cloudId: String
        set(value) = putString("curr_cloud_id", value)
        get() = getString("curr_cloud_id", DEFAULT_STR)

    var serviceApi: String
        set(value) = putString("api", value)
        get() = getString("api", DEFAULT_STR)

    var oldServiceApi: String
        set(value) = putString("oldapi", value)
        get() = getString("oldapi", DEFAULT_STR)

    var currentVersionName: String
        set(value) = putString("current_version_name", value)
        get() = getString("current_version_name", DEFAULT_STR)

    /**
     * A missing value reads as 0.
     */
    var buildCode: Int
        set(value) = putInt("build_code", value)
        get() = getInt("build_code", DEFAULT_INT)

    //当前使用的是哪个账号
    var currentAccountId: Long
        set(value) = putLong("current_accountid", value)
        get() = getLong("current_accountid", DEFAULT_LONG)

    /*
    是否来电显示的开关
    */
    var comingPhoneShowToggle: Boolean
        set(value) = putBoolean("COMING_PHONE_SHOW_TOGGLE", value)
        get() = getBoolean("COMING_PHONE_SHOW_TOGGLE", DEFAULT_BOOLEAN)


    /**
     * This is one of the values that sharePreferencesReset keeps.
     */
    var isAutoStartSetting: Boolean
        set(value) = putBoolean("auto_start_setting", value)
        get() = getBoolean("auto_start_setting", DEFAULT_BOOLEAN)


    /**
     * The value is stored under the key lsat_location, spelled as it stands.
     */
    var lastLocation: String
        set(value) = putString("lsat_location", value)
        get() = getString("lsat_location", DEFAULT_STR)

    //本地打卡时间
    var punchCardTime: String
        set(value) = putString("punch_card_time", value)
        get() = getString("punch_card_time", DEFAULT_STR)


    //app plugin更新时间
    var appPluginUpdateTime: Long
        set(value) = putLong("app_plugin_update_time", value)
        get() = getLong("app_plugin_update_time", DEFAULT_LONG)

    //splash 图片的数据
    var splashPictureData: String
        set(value) = putString("picture_data", value)
        get() = getString("picture_data", DEFAULT_STR)

    //员工同步的时间，每个云、账号和学校各有一个（同其数据库 YxDbUtils）
    var currentTime: Long
        set(value) = putLong("current_time_" + YxDbUtils.getYxEducationDbName(), value)
        get() = getLong("current_time_" + YxDbUtils.getYxEducationDbName(), DEFAULT_LONG)


    //是否已拉取全量通信录
    var hasFullGetEmployee: Boolean
        set(value) = putBoolean("has_get_full_employee", value)
        get() = getBoolean("has_get_full_employee", DEFAULT_BOOLEAN)

    /**
     * 清空所有数据，但保留登录账号、租户、会话及自启动设置等信息
     */
    fun sharePreferencesReset() {
        // The values to keep are copied into locals first, because the properties read straight
        // from the file and would return defaults once it is cleared.
        val userId = userId
        val sessionUuid = sessionUuid
        val employeeId = currentEmployeeId
        val tenantId = tenantId
        val tenantType = tenantType
        val tenantName = tenantName
        val preLoginAccount = preLoginAccount
        val currentAccountId = currentAccountId
        val isAutoStartSettings = isAutoStartSetting
        // The clear is applied before the restoring setters run, and applies take effect in memory
        // in call order. For example, a userId of "42" is read, cleared, then written back as
        // "42", while something like punchCardTime comes back empty.
        sharedPreferences.edit().clear().apply()
        // Each assignment goes through its setter, so the values are written back through nine
        // separate applies.
        this.sessionUuid = sessionUuid
        this.userId = userId
        this.currentEmployeeId = employeeId
        this.tenantId = tenantId
        this.tenantType = tenantType
        this.tenantName = tenantName
        this.preLoginAccount = preLoginAccount
        this.currentAccountId = currentAccountId
        this.isAutoStartSetting = isAutoStartSettings
    }
}

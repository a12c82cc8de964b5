/*
 * Decides which server environment the app runs against and derives per-environment settings from
 * it. The choice is kept as an EnvEnum ordinal in SharePreferencesManagers.currEnv. When that is
 * absent or out of range, the app's package name picks the environment, and an unmatched package
 * throws. setEnv persists a new choice and reloads the asset properties file that supplies the
 * server address. The getters map the current environment to a label, a login-mode flag and a
 * drawable.
 */
package com.garlerel.env

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.yxteacher.jj.R
import java.util.Properties

object EnvUtils {
    private val tag = EnvUtils::class.java.name + "------>"
    private val PACKAGE_REL = "com.garlerel.yxteacher"
    private val PACKAGE_DH = "com.garlerel.yxteacher.dehua"
    private val PACKAGE_SC = "com.garlerel.yxteacher.shicheng"
    private val PACKAGE_JJ = "com.garlerel.yxteacher.jj"

    /**
     * 根据当前环境（未设置时根据包名）初始化系统的联通环境
     */
    fun initSystemProperties() {
        // Every branch below either assigns a name or throws, so fileName is set before the asset
        // is opened.
        var fileName: String? = null
        val currEnv = SharePreferencesManagers.currEnv
        val ee = EnvEnum.valueOf(currEnv)
        when (ee) {
            EnvEnum.ENV_RELEASE -> fileName = "sys_release.properties"
            EnvEnum.ENV_DH -> fileName = "sys_dehua.properties"
            EnvEnum.ENV_SC -> fileName = "sys_shicheng.properties"
            EnvEnum.ENV_JJ -> fileName = "sys_jj.properties"
            EnvEnum.ENV_TEST1 -> fileName = "sys_test.properties"
            EnvEnum.ENV_TEST2 -> fileName = "sys_test_waiwang.properties"
            EnvEnum.ENV_PRE -> fileName = "sys_pre.properties"
            EnvEnum.ENV_DEVELOP -> fileName = "sys_dev.properties"
            // Without a stored choice only the four package names resolve, so the test, pre and
            // develop files are reached only through a saved setting.
            EnvEnum.UNKNOWN ->{
                //获取包名
                when (YxOaApplication.getInstance().packageName) {
                    PACKAGE_SC -> fileName = "sys_shicheng.properties"
                    PACKAGE_REL -> fileName = "sys_release.properties"
                    PACKAGE_DH -> fileName = "sys_dehua.properties"
                    PACKAGE_JJ -> fileName = "sys_jj.properties"
                    else -> throw RuntimeException(tag + "包名错误")
                }
            }
        }



        val propertyLoader = Properties()
        // use closes the asset stream even if load throws; a missing file makes open throw and
        // nothing is stored.
        YxOaApplication.getInstance().getAssets().open(fileName).use { propertyLoader.load(it) }
        // Only this key is taken from the file; if it is absent, getProperty returns null and null
        // is stored.
        SharePreferencesManagers.serverAddressValue = propertyLoader.getProperty("serverAddressValue")
        YxOaApplication.initServerAddress()
    }


    /**
     * Resolves through getCurrEnv, so the same package-name fallback and exception apply here.
     */
    fun getEnvName(): String {

        val env=getCurrEnv()
        when (env) {
            EnvEnum.ENV_RELEASE -> return "星河智慧教育"
            EnvEnum.ENV_DH -> return "德化智慧教育"
            EnvEnum.ENV_SC -> return "石城智慧教育"
            EnvEnum.ENV_JJ -> return "九江教育云"
            EnvEnum.ENV_TEST1 -> return "智慧教育Test内"
            EnvEnum.ENV_TEST2 -> return "智慧教育Test外"
            EnvEnum.ENV_PRE -> return "智慧教育Pre"
            EnvEnum.ENV_DEVELOP -> return "智慧教育Dev"
            EnvEnum.UNKNOWN -> return "未知"
        }
    }

    /**
     * Writes the ordinal before reloading, because initSystemProperties reads the environment back
     * from currEnv. UNKNOWN is refused with an exception. For example, setEnv(ENV_PRE) stores 7
     * and then loads sys_pre.properties.
     */
    fun setEnv(env: EnvEnum) {
        if (env == EnvEnum.UNKNOWN)throw Exception(tag + "环境错误")
        SharePreferencesManagers.currEnv = env.ordinal
        initSystemProperties()
    }

    /**
     * Applies the same package-name fallback as initSystemProperties, so it never returns UNKNOWN:
     * it either resolves an environment or throws.
     */
    fun getCurrEnv(): EnvEnum {
        val ee =EnvEnum.valueOf(SharePreferencesManagers.currEnv)
        if(ee==EnvEnum.UNKNOWN){
            when (YxOaApplication.getInstance().packageName) {
                PACKAGE_SC -> return EnvEnum.ENV_SC
                PACKAGE_REL -> return EnvEnum.ENV_RELEASE
                PACKAGE_DH -> return EnvEnum.ENV_DH
                PACKAGE_JJ -> return EnvEnum.ENV_JJ
            }
            throw RuntimeException(tag + "包名错误")
        }
        return ee
    }

    /**
     * True only for ENV_DH, ENV_SC and ENV_DEVELOP; every other resolved environment gives false.
     */
    fun isTripleLoginMode(): Boolean {
        val env = getCurrEnv()
        when(env){
            EnvEnum.ENV_DH-> return true
            EnvEnum.ENV_SC->return true
            EnvEnum.ENV_DEVELOP->return true
            EnvEnum.ENV_JJ->return false
            EnvEnum.ENV_RELEASE->return false
            EnvEnum.ENV_TEST1->return false
            EnvEnum.ENV_TEST2->return false
            EnvEnum.ENV_PRE->return false
            EnvEnum.UNKNOWN->throw RuntimeException(tag + "包名错误")
        }
    }

    /**
     * Returns a drawable resource id for the current environment; getCurrEnv resolves or throws
     * before the when runs.
     */
    fun getQrCode(): Int {
        val res: Int
        val env = getCurrEnv()

        when (env) {
            EnvEnum.ENV_RELEASE -> res = R.drawable.icon_er_wei_ma_release
            EnvEnum.ENV_DH -> res = R.drawable.icon_er_wei_ma_dehua
            EnvEnum.ENV_SC -> res = R.drawable.icon_er_wei_ma_shicheng
            EnvEnum.ENV_JJ -> res = R.drawable.icon_er_wei_ma_jj
            EnvEnum.ENV_TEST1 -> res = R.drawable.icon_er_wei_ma_test1
            EnvEnum.ENV_TEST2 -> res = R.drawable.icon_er_wei_ma_test2
            EnvEnum.ENV_PRE -> res = R.drawable.icon_er_wei_ma_pre
            EnvEnum.ENV_DEVELOP -> res = R.drawable.icon_er_wei_ma_develop
            EnvEnum.UNKNOWN -> res = R.drawable.icon_er_wei_ma_release
        }
        return res
    }
}

/*
 * Lists the selectable environments, each with a display label, and maps stored integers back to
 * them.
 */
package com.garlerel.env

enum class EnvEnum(val description: String) {
    UNKNOWN("未知"),
    ENV_RELEASE("星河"),
    ENV_DH("德化"),
    ENV_SC("石城"),
    ENV_JJ("九江"),
    ENV_TEST1("测试内网"),
    ENV_TEST2("测试外网"),
    ENV_PRE("待发布"),
    ENV_DEVELOP("开发");

    companion object {
        /**
         * The integer is the constant's ordinal, the same value setEnv stores, so reordering
         * constants changes what saved numbers mean. Null, negatives or values of 9 and up give
         * UNKNOWN; for example, 4 gives ENV_JJ.
         */
        fun valueOf(value: Int?): EnvEnum {
            return if (null == value || value < 0 || value >= EnvEnum.values().size) UNKNOWN else EnvEnum.values().get(value)
        }
    }
}

package com.norletor.libs.ability.scanner.impl.camera.rn;

/**
 * 该类由 Gradle 自动生成
 * <p>请注意：请勿手动修改本类，手动修改将被覆盖！
 */
public final class BuildConfig {

    /**
     * 库的包名
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.norletor.libs.ability.scanner.impl.camera.rn";

    /**
     * 是否为调试模式/发布模式
     */
    public static final boolean DEBUG = false;

    /**
     * 版本信息
     */
    public static final String VERSION = "1.0.0";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 构建时间
     */
    public static final String ASSEMBLE_TIME = "241211_1847";

}

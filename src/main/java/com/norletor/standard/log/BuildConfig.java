package com.norletor.standard.log;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.norletor.standard.log";

    public static final String VERSION = "unspecified";

    public static final String BUILD_TYPE = "release";

    public static final String ASSEMBLE_TIME = "250114_1422";
}

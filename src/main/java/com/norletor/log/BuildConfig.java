package com.norletor.log;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.norletor.log";

    public static final String VERSION = "1.3.8";

    public static final String FLAVOR = "xykw";

    public static final String BUILD_TYPE = "release";

    public static final String ASSEMBLE_TIME = "250114_1432";

    public static final String XLOG_PUB_KEY = "17fbe40fc62ff63be74b6c88830a687f32968d891e6c16931b5a1901905b70ce3f3181a0808bb21b0995123aa566680ea7a2a8ac4084c8f859020091ac460d6f";
}

package com.norletor.libs.ability.scanner.impl.camera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.norletor.libs.ability.scanner.impl.camera";
  public static final String ASSEMBLE_TIME = "250225_1401";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION = "1.0.1";
}

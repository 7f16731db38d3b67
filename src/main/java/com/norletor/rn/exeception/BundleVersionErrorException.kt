package com.norletor.rn.exeception

/**
 * Jsbundle版本号异常
 */
class BundleVersionErrorException : RuntimeException("bundle 版本号与 apk 版本号不匹配")

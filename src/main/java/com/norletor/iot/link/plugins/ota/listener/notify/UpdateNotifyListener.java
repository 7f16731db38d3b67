/*
 * Package-private callback contract, usable only from this package, with one method per update
 * kind: APK, controller firmware, Android firmware, Tbs core and React Native bundle.
 */
package com.norletor.iot.link.plugins.ota.listener.notify;

import com.norletor.iot.link.plugins.ota.OtaPlugin;
import com.norletor.iot.link.plugins.ota.update.VerifyMode;

//升级版本通知监听器定义
interface UpdateNotifyListener {
    /**
     * All five callbacks take the same parameters in the same order: version, force flag, url,
     * checksum with its VerifyMode, desc and a long size.
     */
    void onApkUpdateNotify(OtaPlugin plugin, String version, boolean force, String url, String checksum, VerifyMode vm, String desc, long size);
    void onFirmwareControllerUpdateNotify(OtaPlugin plugin, String version, boolean force, String url, String checksum, VerifyMode vm, String desc, long size);
    void onFirmwareAndroidUpdateNotify(OtaPlugin plugin, String version, boolean force, String url, String checksum, VerifyMode vm, String desc, long size);
    void onTbsCoreUpdateNotify(OtaPlugin plugin, String version, boolean force, String url, String checksum, VerifyMode vm, String desc, long size);
    void onReactNativeBundleUpdateNotify(OtaPlugin plugin, String version, boolean force, String url, String checksum, VerifyMode vm, String desc, long size);
}

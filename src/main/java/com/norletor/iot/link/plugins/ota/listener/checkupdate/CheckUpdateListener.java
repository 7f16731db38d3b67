package com.norletor.iot.link.plugins.ota.listener.checkupdate;

import android.content.Context;

import com.norletor.iot.link.plugins.ota.OtaPlugin;
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion;

//检查升级监听器定义
public interface CheckUpdateListener {
    //检查到Apk升级回调
    void onApkCheckUpdate(Context context, OtaPlugin plugin);
    //检查到Android固件升级回调
    void onFirmwareAndroidCheckUpdate(int retry, OtaPlugin plugin);
    //检查到单片机固件升级回调
    void onFirmwareControllerCheckUpdate(String pn, OtaPlugin plugin);
    //检查到Tbs内核升级回调
    void onTbsCoreCheckUpdate(OtaPlugin plugin);
    //检查到React-Native Bundle包升级回调
    void onReactNativeBundleCheckUpdate(BundleVersion version, OtaPlugin plugin);
}

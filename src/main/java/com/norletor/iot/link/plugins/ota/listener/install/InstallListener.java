package com.norletor.iot.link.plugins.ota.listener.install;

import android.content.Context;

import com.norletor.iot.link.plugins.ota.OtaPlugin;
import com.norletor.iot.link.plugins.ota.update.UpdateData;

//安装监听器定义
public interface InstallListener {
    //apk安装回调
    boolean onInstallApk(Context context, OtaPlugin plugin, UpdateData updateData);

    //单片机固件安装回调
    boolean onInstallFirmwareController(Context context, OtaPlugin plugin, UpdateData updateData);

    //Android主机固件安装回调
    boolean onInstallFirmwareAndroid(Context context, OtaPlugin plugin, UpdateData updateData);

    //Tbs内核安装回调
    boolean onInstallTbsCore(Context context, OtaPlugin plugin, UpdateData updateData);

    //React-Native Bundle 安装回调
    boolean onInstallReactNativeBundle(Context context, OtaPlugin plugin, UpdateData updateData);
}

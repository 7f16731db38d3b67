/*
 * Implements each InstallListener callback as a method that returns true without reading any
 * argument. Because the class is public and not final, a subclass can override only the install
 * kinds it handles and keep true for the rest.
 */
package com.norletor.iot.link.plugins.ota.listener.install;

import android.content.Context;

import com.norletor.iot.link.plugins.ota.OtaPlugin;
import com.norletor.iot.link.plugins.ota.update.UpdateData;

//简单安装监听类
public class SimpleInstallListener implements InstallListener {

    @Override
    public boolean onInstallApk(Context context, OtaPlugin plugin, UpdateData updateData) {
        // None of the parameters is dereferenced, so null context, plugin or updateData still
        // yields true.
        return true;
    }

    @Override
    public boolean onInstallFirmwareController(Context context, OtaPlugin plugin, UpdateData updateData) {
        return true;
    }

    @Override
    public boolean onInstallFirmwareAndroid(Context context, OtaPlugin plugin, UpdateData updateData) {
        return true;
    }

    @Override
    public boolean onInstallTbsCore(Context context, OtaPlugin plugin, UpdateData updateData) {
        return true;
    }

    @Override
    public boolean onInstallReactNativeBundle(Context context, OtaPlugin plugin, UpdateData updateData) {
        return true;
    }
}

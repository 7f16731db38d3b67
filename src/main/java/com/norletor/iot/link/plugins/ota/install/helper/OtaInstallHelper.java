/*
 * Forwards a React Native bundle install request, with all five arguments unchanged, to
 * OtaInstallHelperImpl.INSTANCE and returns that call's boolean result.
 */
package com.norletor.iot.link.plugins.ota.install.helper;

import androidx.appcompat.app.AppCompatActivity;

import com.norletor.iot.link.plugins.ota.OtaPlugin;

//OTA依赖库安装帮助类
public class OtaInstallHelper {
    //安装react-native的bundle包
    public static boolean installReactNativeBundle(String id, AppCompatActivity context, OtaPlugin plugin, String file, String targetPath) {
        return OtaInstallHelperImpl.INSTANCE.installReactNativeBundle(id,context,plugin,file,targetPath);
    }
}

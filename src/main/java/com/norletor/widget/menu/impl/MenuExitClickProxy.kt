/*
 * Shows a short exit toast on the given activity, then triggers its back navigation.
 */
package com.norletor.widget.menu.impl

import android.app.Activity
import android.widget.Toast

/**
 * desc： 退出菜单点击事件实现类
 */
class MenuExitClickProxy {

    fun callback(activity: Activity) {
        Toast.makeText(activity, "退出菜单", Toast.LENGTH_SHORT).show()
        activity.onBackPressed()
    }
}

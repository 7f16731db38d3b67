package com.norletor.libs.ability

import android.content.Context
import com.norletor.libs.ability.util.Sound

/**
 * 硬件能力SDK
 */
object AbilitySDK {

    /**
     * 初始化SDK内部数据，建议放在Application或者Activity#onCreate的最前面
     */
    fun init(context: Context) {
        // 初始化音量
        Sound.init(context)
    }
}

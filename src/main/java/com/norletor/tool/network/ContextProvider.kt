package com.norletor.tool.network

import android.content.Context

/**
 * 用于提供 context 的接口
 */
interface ContextProvider {
    /**
     * Implementations decide which Context is returned; nothing here says whether it is the
     * application or an activity context.
     */
    fun provideContext(): Context
}

/*
 * Stand-in for the Pangle ad SDK's manager (an ad service, not served).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final Context context;

    TTAdManager(Context context) {
        this.context = context;
    }
}

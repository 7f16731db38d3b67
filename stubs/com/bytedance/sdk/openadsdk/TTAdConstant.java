/*
 * Stand-in for the Pangle ad SDK's constants (an ad service, not served): the show scenes.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        /**
         * This stub has one scene; Pangle defines more.
         */
        HOME_GIFT_BONUS
    }
}

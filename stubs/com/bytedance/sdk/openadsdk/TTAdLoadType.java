/*
 * Stand-in for the Pangle ad SDK's load type (an ad service, not served).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * This stub has only LOAD; Pangle defines other load types.
     */
    LOAD
}

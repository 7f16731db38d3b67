/*
 * Gives React Native a banner view manager and an ad module. The module's callback turns
 * JavaScript load requests into ADEvent posts on the event bus. It matches the type string to an
 * ADType, pulls out an optional nested params map, and wraps both with the code id in an
 * ADLoadData.
 */
package com.galladex.rn

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.ads.pangle.data.ADType
import com.norletor.ads.pangle.model.ADEvent
import com.norletor.ads.pangle.view.manager.BannerViewManager
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.rn.modules.diagnostic.ADInterface
import com.norletor.rn.modules.diagnostic.ADModule

class ADReactPackage: ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        // The cast only adapts the generic types to the ReactPackage signature; the list built by
        // listOf stays read-only even though it is typed as MutableList.
        @Suppress("UNCHECKED_CAST")
        return listOf(BannerViewManager()) as MutableList<ViewManager<View, ReactShadowNode<*>>>
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf<NativeModule>().apply {
            add(
                ADModule(
                    reactContext,
                    object : ADInterface {
                        override fun loadNativeAd(codeId: String, adType: String, params: ReadableMap) {
                            // A type string that matches no ADType ends the call at once, so no
                            // event is posted.
                            val adType =
                                ADType.values().find { it.type == adType } ?: return
                            // Only a non-null Map under the key "params" is used; a missing key, a
                            // null value, or a string there each give an empty map.
                            val map = if (params.hasKey("params") && !params.isNull("params")
                                && params.getType("params") == ReadableType.Map) {
                                params.getMap("params")?.toHashMap() ?: emptyMap()
                            } else {
                                emptyMap()
                            }
                            EventBusUtils.postEvent(
                                ADEvent(
                                    ADLoadData(
                                        adCodeId = codeId,
                                        adType = adType,
                                        adParams = map
                                    )
                                )
                            )
                        }
                    }
                )
            )
        }
    }
}

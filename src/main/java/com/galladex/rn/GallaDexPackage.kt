/*
 * Gives React Native the app's general native modules and stores the React context in
 * ReactContextProvider. Besides the callback, promise and send-to-React modules, it adds a common
 * module that reports the channel. It also adds a scanner-camera proxy that turns scan requests
 * into an EventBus event. No view managers are supplied.
 */
package com.galladex.rn

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnInterface
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.common.CommonInterface
import com.norletor.rn.modules.common.CommonModule
import com.norletor.rn.modules.diagnostic.CallbackModule
import com.norletor.rn.modules.diagnostic.PromisesModule
import com.norletor.rn.modules.diagnostic.SendToReactModule
import com.norletor.standard.log.LogDelegate
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class GallaDexPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        LogDelegate.d(TAG, "GallaDexPackage added.")
        // This runs every time React Native asks the package for modules, so the provider keeps
        // whichever context was passed in last.
        ReactContextProvider.save(reactContext)
        return mutableListOf<NativeModule>().apply {
            add(CallbackModule(reactContext))
            add(PromisesModule(reactContext))
            add(SendToReactModule(reactContext))
            add(
                CommonModule(
                    reactContext,
                    object : CommonInterface {
                        override fun getChannel(promise: Promise) {
                            // The same text as EnumChannel.COMMON's channelName, returned on every
                            // call.
                            promise.resolve("common")
                        }
                    }
                )
            )
            add(
                ScannerCameraRnProxy(
                    reactContext,
                    object : ScannerCameraRnInterface {
                        // The promise is not passed on; only a new ScanByCameraEvent is posted to
                        // the default EventBus.
                        override fun scanByCamera(promise: Promise) {
                            EventBus.getDefault().post(ScannerCameraRnProxy.ScanByCameraEvent())
                        }

                        override fun getName(): String {
                            return "NativeScannerCamera"
                        }
                    }
                )
            )
        }
    }
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return Collections.emptyList()
    }

    companion object {
        /**
         * Tag used for the log line written when the modules are created.
         */
        @Deprecated("Don't modify.")
        private const val TAG = "rn"
    }
}

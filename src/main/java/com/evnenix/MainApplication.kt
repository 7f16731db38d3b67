package com.evnenix

import com.evnenix.event.InitSdkEvent
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.galladex.rn.ADReactPackage
import com.galladex.rn.GallaDexPackage
import com.galladex.sdk.Init
import com.norletor.libs.ability.AbilitySDK
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.libs.common.lifecycle.impl.LifecycleApplication
import com.norletor.libs.common.util.Path
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.crash.CrashHandler
import com.norletor.tool.crash.CrashListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The real application, created by the hot-fix entry of SophixStubApplication; it is also the React
 * Native application, whose host lists the app's packages.
 */
class MainApplication : LifecycleApplication(), ReactApplication {

    /**
     * The host is built with the application; getPackages lists every package the React instance
     * loads, here only these two.
     */
    private val mReactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(GallaDexPackage(), ADReactPackage())
    }

    override fun getReactNativeHost() = mReactNativeHost

    override fun onCreate() {
        super.onCreate()
        // SoLoader must be ready before any React Native native library loads; false turns off
        // native exopackage.
        SoLoader.init(this, false)
        // Preferences must be ready before the consent check at the end of onCreate.
        PreferencesManager.init(this)
        // The crash record comes first: the log module's handler, installed next, hands on to it.
        CrashHandler.init(this, "${Path.logPathInner(this)}/crash", 10, object : CrashListener {
            override fun onCrashFileSaved(filePath: String) = logSaved(filePath)

            override fun onAnrInfoFileSaved(filePath: String) = logSaved(filePath)
        })
        Init.initLog(this)
        Init.initPush(this)
        Init.initDownloader(this)
        AbilitySDK.init(this)
        // Registered before the consent check, so an InitSdkEvent posted from the launch screen
        // reaches onInitSdkEvent.
        EventBusUtils.register(subscriber = this)
        // The ad SDK starts only once consent is stored; a first launch waits for InitSdkEvent.
        if (PreferencesManager.getAgreed()) {
            Init.initAD(this)
        }
    }

    /**
     * Posted by the launch screen when the privacy policy is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitSdkEvent(event: InitSdkEvent<*>) {
        // Runs on the main thread, as the call in onCreate does.
        Init.initAD(this)
    }

    private fun logSaved(filePath: String) {
        // The whole saved file goes into the log, so the record survives even if the crash
        // directory is cleared.
        LogDelegate.e(TAG, "saved $filePath\n${File(filePath).readText()}")
        // The process ends right after a crash is saved: the log is written out first.
        LogDelegate.sync()
    }

    companion object {
        private const val TAG = "MainApplication"
    }
}

/*
 * Plugs over-the-air updating into the IoT link. Once attached, it builds the device's OTA topics
 * and subscribes to the download-link topic. Each time the link comes online, it asks the
 * check-update listener about most enabled modules. Incoming download-link messages are parsed,
 * matched to a module and a verify mode, and handed to UpdateNotifyHelper. UpdateNotifyHelper gets
 * this plugin back so it can publish version, progress and failure reports through the attached
 * delegate. attachIotLinkDelegate must run first, because every topic comes from the OtaTopics it
 * creates; before that, subscriptions are skipped and reports are dropped.
 */
package com.norletor.iot.link.plugins.ota

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.norletor.iot.link.IotLinkDelegate
import com.norletor.iot.link.plugins.IIotLinkPlugin
import com.norletor.iot.link.plugins.ota.listener.checkupdate.CheckUpdateListener
import com.norletor.iot.link.plugins.ota.listener.checkupdate.DefaultCheckUpdateListener
import com.norletor.iot.link.plugins.ota.listener.install.InstallListener
import com.norletor.iot.link.plugins.ota.listener.notify.UpdateNotifyHelper
import com.norletor.iot.link.plugins.ota.topic.OtaTopics
import com.norletor.iot.link.plugins.ota.update.VerifyMode
import com.norletor.iot.link.plugins.ota.update.enum_.DownloadMode
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateStatus
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import com.norletor.iot.link.plugins.ota.update.util.Path
import com.norletor.iot.link.tools.LinkTools
import com.norletor.libs.mqtt.MqttAbility
import com.norletor.libs.mqtt.MqttSubscribeListener
import com.norletor.libs.mqtt.QoS
import com.norletor.standard.log.LogDelegate

/**
 * 空中升级能力
 */
class OtaPlugin private constructor(
    private val context: Context,
    private val enableApk: Boolean,
    private val enableReactNativeBundle: Boolean,
    private val enableFirmwareAndroid: Boolean,
    private val enableFirmwareController: Boolean,
    private val enableTbsCore: Boolean,
    private val checkUpdateListener: CheckUpdateListener = DefaultCheckUpdateListener(),
    private val installListener: InstallListener,
    private val currentFirmwareAndroidVersionCode: Int?,
    private val currentReactNativeBundleVersion: BundleVersion?,
    private val downloadMode: DownloadMode,
    private val debuggable: Boolean
) : IIotLinkPlugin {

    /**
     * Set by attachIotLinkDelegate and cleared by detachIotLinkDelegate. While it is null, every
     * report method returns without sending anything and without an error.
     */
    private var delegate: IotLinkDelegate? = null
    /**
     * Built from the product key and device id on each attach. Detach leaves it set, so incoming
     * topics still match after detach, while sends stop because delegate is null.
     */
    private var otaTopics: OtaTopics? = null

    companion object {
        private const val TAG = "ota"

        /**
         * 获取插件名称
         */
        fun getPluginName(): String {
            return TAG
        }

        /**
         * Log prefixes that show the direction (device to cloud or back) and the kind of message.
         * They are used only inside log lines.
         */
        private const val TAG_OTA_VERSION_REPORT = "📱 -> ☁️ #版本上报#"
        private const val TAG_OTA_DOWNLOAD_LINK = "📱 <- ☁️ #下载链接#"
        private const val TAG_OTA_DOWNLOAD_PROGRESS_REPORT = "📱 -> ☁️ #下载进度上报#"
    }

    override fun getPluginName(): String {
        return OtaPlugin.getPluginName()
    }

    override fun onLinkStatusChanged(online: Boolean) {
        // Runs on every change to online, so each reconnect repeats the checks. Going offline does
        // nothing.
        if (online) {
            // 检查各模块升级
            // Apk
            if (enableApk) {
                checkUpdateListener.onApkCheckUpdate(context, this)
            }
            // React Native Bundle
            if (enableReactNativeBundle) {
                // The !! is backed by Builder.build, which refuses an enabled React Native bundle
                // module without a current version. The same holds for the firmware version code
                // two checks below.
                checkUpdateListener.onReactNativeBundleCheckUpdate(currentReactNativeBundleVersion!!, this)
            }
            // Firmware Android
            if (enableFirmwareAndroid) {
                checkUpdateListener.onFirmwareAndroidCheckUpdate(currentFirmwareAndroidVersionCode!!, this)
            }
            // Tbs Core
            if (enableTbsCore) {
                checkUpdateListener.onTbsCoreCheckUpdate(this)
            }
        }
    }

    override fun attachIotLinkDelegate(
        delegate: IotLinkDelegate,
        productKey: String,
        deviceUniqueId: String
    ) {
        this.delegate = delegate
        this.otaTopics = OtaTopics(productKey, deviceUniqueId)
    }

    override fun detachIotLinkDelegate() {
        // Only the delegate is cleared. otaTopics stays set, so topic matching keeps working, but
        // nothing can be sent until the next attach.
        this.delegate = null
    }

    /**
     * Listener variant: the subscribe result arrives in the callback and is only logged. Before
     * any attach, otaTopics is null and nothing is subscribed.
     */
    override fun onSubscribe(mqttAbility: MqttAbility) {
        // 订阅下载链接
        otaTopics?.downloadLink()?.let {
            mqttAbility.subscribe(
                it,
                QoS.AT_LEAST_ONCE,
                1,
                1,
                object : MqttSubscribeListener {
                    override fun onResult(success: Boolean, topic: String) {
                        if (success) {
                            LogDelegate.i(TAG, "$TAG_OTA_DOWNLOAD_LINK 订阅成功：$topic")
                        } else {
                            LogDelegate.w(TAG, "$TAG_OTA_DOWNLOAD_LINK 订阅失败：$topic")
                        }
                    }
                })
        }
    }

    /**
     * Suspending variant that returns whether the download-link subscription succeeded. Before any
     * attach it returns false at once, which callers see the same as a failed subscribe.
     */
    override suspend fun onSubscribeSync(mqttAbility: MqttAbility): Boolean {
        // 订阅下载链接
        (otaTopics?.downloadLink() ?: return false).let {
            val subscribeSuccess = mqttAbility.subscribe(
                it,
                QoS.AT_LEAST_ONCE
            )
            if (subscribeSuccess) {
                LogDelegate.i(TAG, "$TAG_OTA_DOWNLOAD_LINK 订阅成功：$it")
            } else {
                LogDelegate.w(TAG, "$TAG_OTA_DOWNLOAD_LINK 订阅失败：$it")
            }
            return subscribeSuccess
        }
    }

    /**
     * Topic strings from OtaTopics are used as regular expressions and must match the whole topic.
     * A match is logged with its payload and returns true, claiming the publish as this plugin's.
     * Any other topic returns false.
     */
    override fun onPublishResult(topic: String, payload: String, success: Boolean): Boolean {
        // 版本上报
        if (otaTopics?.versionReport()?.let {
                Regex(it).matches(topic)
            } == true) {
            if (success) {
                LogDelegate.i(TAG, "$TAG_OTA_VERSION_REPORT 发布成功：$payload")
            } else {
                LogDelegate.w(TAG, "$TAG_OTA_VERSION_REPORT 发布失败：$payload")
            }
            return true
        }
        // 下载进度上报
        if (otaTopics?.downloadProgressReport()?.let {
                Regex(it).matches(topic)
            } == true) {
            if (success) {
                LogDelegate.i(TAG, "$TAG_OTA_DOWNLOAD_PROGRESS_REPORT 发布成功：$payload")
            } else {
                LogDelegate.w(TAG, "$TAG_OTA_DOWNLOAD_PROGRESS_REPORT 发布失败：$payload")
            }
            return true
        }
        return false
    }

    /**
     * Only download-link messages are handled. Every matching message returns true, even when its
     * body cannot be used, because problems are answered with failure reports rather than passed
     * on.
     */
    override fun onMessageReceived(topic: String, payload: ByteArray): Boolean {
        if (otaTopics?.downloadLink()?.let {
                Regex(it).matches(topic)
            } == true) {
            val otaModelDownloadLinkResp = OtaModelDownloadLinkResp()
            // The bytes are decoded as UTF-8. If parsing leaves data null, nothing is reported and
            // the message is still consumed.
            otaModelDownloadLinkResp.fromPayload(String(payload))
            otaModelDownloadLinkResp.data?.apply {
                val id = otaModelDownloadLinkResp.id
                // when (true) takes the first branch whose condition holds. module is compared
                // with each type string ignoring case, and an unknown module yields null.
                val updateType = when (true) {
                    UpdateType.FIRMWARE_ANDROID.type.contentEquals(module, true) -> UpdateType.FIRMWARE_ANDROID
                    UpdateType.FIRMWARE_CONTROLLER.type.contentEquals(module, true) -> UpdateType.FIRMWARE_CONTROLLER
                    UpdateType.REACT_NATIVE_BUNDLE.type.contentEquals(module, true) -> UpdateType.REACT_NATIVE_BUNDLE
                    UpdateType.APK.type.contentEquals(module, true) -> UpdateType.APK
                    UpdateType.TBSCORE.type.contentEquals(module, true) -> UpdateType.TBSCORE
                    else -> null
                }
                // Only MD5 and SHA256 are accepted, again ignoring case. Any other sign method,
                // for example "sha1", yields null.
                val verifyMode = when (true) {
                    VerifyMode.MD5.mode.contentEquals(signMethod, true) -> VerifyMode.MD5
                    VerifyMode.SHA256.mode.contentEquals(signMethod, true) -> VerifyMode.SHA256
                    else -> null
                }
                // Dispatch happens only when both lookups succeed. Example: a module naming the
                // APK type with signMethod "sha1" enters this let, skips dispatch, and gets the
                // verify-mode failure below. An unknown module gets only the module failure,
                // whatever its sign method, because the verify check sits inside this let.
                updateType?.let { type ->
                    verifyMode?.let { mode ->
                        when (type) {
                            UpdateType.APK -> {
                                // A disabled module is refused with an upgrade-failure report that
                                // echoes the received module text. The return leaves
                                // onMessageReceived at once, so the checks below never run for it.
                                if (!enableApk) {
                                    LogDelegate.w(TAG, "ota for apk is disabled now")
                                    otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), "ota for apk is disabled now", UpdateStatus.升级失败)
                                    return true
                                }
                                // Downloading, verifying and installing continue in
                                // UpdateNotifyHelper, using the resolved verify mode and the
                                // shared install listener. Of the dispatch branches, only the APK
                                // one passes debuggable.
                                UpdateNotifyHelper.processApk(
                                    context = context,
                                    downloadMode = downloadMode,
                                    otaPlugin = this@OtaPlugin,
                                    downloadDirectoryPath = Path.apkPath(context),
                                    id = id,
                                    targetVersion = version,
                                    url = url,
                                    signMethod = mode,
                                    sign = sign,
                                    debuggable = debuggable,
                                    installListener = installListener
                                )
                            }

                            UpdateType.REACT_NATIVE_BUNDLE -> {
                                if (!enableReactNativeBundle) {
                                    LogDelegate.w(TAG, "ota for react native bundle is disabled now")
                                    otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), "ota for react native bundle is disabled now", UpdateStatus.升级失败)
                                    return true
                                }
                                // currentReactNativeBundleVersion!! holds here because this branch
                                // runs only when the module is enabled, and Builder requires the
                                // version in that case.
                                UpdateNotifyHelper.processReactNativeBundle(
                                    context = context,
                                    downloadMode = downloadMode,
                                    otaPlugin = this@OtaPlugin,
                                    currentBundleVersion = currentReactNativeBundleVersion!!,
                                    downloadDirectoryPath = Path.reactNativeBundlePath(context),
                                    id = id,
                                    targetVersion = version,
                                    url = url,
                                    signMethod = mode,
                                    sign = sign,
                                    installListener = installListener
                                )
                            }

                            UpdateType.FIRMWARE_ANDROID -> {
                                if (!enableFirmwareAndroid) {
                                    LogDelegate.w(TAG, "ota for firmware android is disabled now")
                                    otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), "ota for firmware android is disabled now", UpdateStatus.升级失败)
                                    return true
                                }
                                // diff is true only when isDiff equals 1. Any other value,
                                // including 0, counts as a full package.
                                UpdateNotifyHelper.processFirmwareAndroid(
                                    context = context,
                                    downloadMode = downloadMode,
                                    otaPlugin = this@OtaPlugin,
                                    currentFirmwareVersionCode = currentFirmwareAndroidVersionCode!!,
                                    downloadDirectoryPath = Path.firmwareAndroidPath(context),
                                    id = id,
                                    diff = 1 == isDiff,
                                    targetVersion = version,
                                    url = url,
                                    signMethod = mode,
                                    sign = sign,
                                    installListener = installListener
                                )
                            }

                            UpdateType.FIRMWARE_CONTROLLER -> {
                                if (!enableFirmwareController) {
                                    LogDelegate.w(TAG, "ota for firmware controller is disabled now")
                                    otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), "ota for firmware controller is disabled now", UpdateStatus.升级失败)
                                    return true
                                }
                                UpdateNotifyHelper.processFirmwareController(
                                    context = context,
                                    downloadMode = downloadMode,
                                    otaPlugin = this@OtaPlugin,
                                    downloadDirectoryPath = Path.firmwareControllerPath(context),
                                    id = id,
                                    targetVersion = version,
                                    url = url,
                                    signMethod = mode,
                                    sign = sign,
                                    installListener = installListener
                                )
                            }

                            UpdateType.TBSCORE -> {
                                if (!enableTbsCore) {
                                    LogDelegate.w(TAG, "ota for tbs core is disabled now")
                                    otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), "ota for tbs core is disabled now", UpdateStatus.升级失败)
                                    return true
                                }
                            }

                            else -> {}
                        }
                    }
                    // Reached only for a recognised module. A null verify mode is reported with
                    // the verification-failure status, not the upgrade-failure status used
                    // elsewhere.
                    if (verifyMode == null) {
                        "unsupported verify mode received: $signMethod".let {
                            LogDelegate.e(TAG, it)
                            otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), it, UpdateStatus.校验失败)
                        }
                    }
                }
                // Checked outside the updateType let so an unrecognised module is still answered.
                // It uses the upgrade-failure status.
                if (updateType == null) {
                    "unsupported update module received: $module".let {
                        LogDelegate.e(TAG, it)
                        otaFailureReport(otaModelDownloadLinkResp.id, otaModelDownloadLinkResp.data?.module.toString(), it, UpdateStatus.升级失败)
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Byte-array publishes are never claimed here. Only the String overload above recognises OTA
     * topics.
     */
    override fun onPublishResult(
        topic: String,
        payload: ByteArray,
        success: Boolean
    ): Boolean {
        return false
    }

    /**
     * 版本上报
     */
    fun versionReport(updateType: UpdateType, version: String) {
        // The payload carries a fresh timestamp from LinkTools.generateTS and a one-entry module
        // list holding the type string and the version. Nothing is sent before attach or after
        // detach.
        otaTopics?.versionReport()?.let { topic ->
            val module = updateType.type
            delegate?.run {
                val payload = OtaModelVersionReport(
                    LinkTools.generateTS(),
                    listOf(
                        OtaModelVersionReport.OtaModelModule(
                            module,
                            version
                        )
                    )
                ).toPayload()
                send(topic, payload)
            }
        }
    }

    /**
     * 下载进度上报
     */
    fun otaDownloadProgressReport(id: String, updateType: UpdateType, desc: String, percentage: Int) {
        // The bounds are inclusive: 0 and 100 pass, while -1 or 101 throws
        // IllegalArgumentException before any topic or payload is built.
        require(percentage in 0..100) { "percentage must be [1, 100]" }

        otaTopics?.downloadProgressReport()?.let { topic ->
            val module = updateType.type
            delegate?.run {
                // The percentage travels as text, for example 42 becomes "42". It goes in the same
                // field that otaFailureReport fills with a status code.
                val payload = OtaModelDownloadProgressReport(
                    id,
                    OtaModelDownloadProgressReport.OtaModelModule(
                        module,
                        desc,
                        percentage.toString()
                    )
                ).toPayload()
                send(topic, payload)
            }
        }
    }

    /**
     * 异常上报
     */
    fun otaFailureReport(id: String, updateType: UpdateType, desc: String, status: UpdateStatus) {
        // Public entry for callers holding an UpdateType. It forwards the type string to the
        // private overload.
        otaFailureReport(id, updateType.type, desc, status)
    }
    /**
     * Takes the raw module text, so messages whose module matched no UpdateType can still be
     * answered. A failure uses the progress-report topic and payload shape, with status.code in
     * place of the percentage.
     */
    private fun otaFailureReport(id: String, module: String, desc: String, status: UpdateStatus) {
        otaTopics?.let { otaTopics ->
            otaTopics.downloadProgressReport().let { topic ->
                delegate?.run {
                    val payload = OtaModelDownloadProgressReport(
                        id,
                        OtaModelDownloadProgressReport.OtaModelModule(
                            module,
                            desc,
                            status.code
                        )
                    ).toPayload()
                    send(topic, payload)
                }
            }
        }
    }

    /** provide interface */
    internal fun provideContext(): Context = context
    /**
     * Returns the bundle version given to the Builder. It is null when the React Native bundle
     * module is disabled and no version was set.
     */
    fun provideCurrentReactNativeBundleVersion(): BundleVersion? = currentReactNativeBundleVersion

    /**
     * Collects settings with defaults: every module disabled, DefaultCheckUpdateListener,
     * foreground download and debuggable off. build checks them before the private constructor
     * runs.
     */
    class Builder(private val context: Context) {
        // Module
        private var enableApk: Boolean = false
        private var enableReactNativeBundle: Boolean = false
        private var enableFirmwareAndroid: Boolean = false
        private var enableFirmwareController: Boolean = false
        private var enableTbsCore: Boolean = false
        // Interface
        private var checkUpdateListener: CheckUpdateListener = DefaultCheckUpdateListener()
        /**
         * Has no default, so build throws while it is still null.
         */
        private var installListener: InstallListener? = null
        // Version
        private var currentFirmwareAndroidVersionCode: Int? = null
        private var currentReactNativeBundleVersion: BundleVersion? = null
        // Download
        private var downloadMode: DownloadMode = DownloadMode.FOREGROUND
        private var debuggable: Boolean = false

        fun enableApk(enable: Boolean): Builder {
            this.enableApk = enable
            return this
        }
        fun enableReactNativeBundle(enable: Boolean): Builder {
            this.enableReactNativeBundle = enable
            return this
        }
        fun enableFirmwareAndroid(enable: Boolean): Builder {
            this.enableFirmwareAndroid = enable
            return this
        }
        fun enableFirmwareController(enable: Boolean): Builder {
            this.enableFirmwareController = enable
            return this
        }
        fun enableTbsCore(enable: Boolean): Builder {
            this.enableTbsCore = enable
            return this
        }
        fun checkUpdateListener(checkUpdateListener: CheckUpdateListener): Builder {
            this.checkUpdateListener = checkUpdateListener
            return this
        }
        fun installListener(installListener: InstallListener): Builder {
            this.installListener = installListener
            return this
        }
        fun currentFirmwareAndroidVersionCode(currentFirmwareAndroidVersionCode: Int): Builder {
            this.currentFirmwareAndroidVersionCode = currentFirmwareAndroidVersionCode
            return this
        }
        fun currentReactNativeBundleVersion(currentReactNativeBundleVersion: BundleVersion): Builder {
            this.currentReactNativeBundleVersion = currentReactNativeBundleVersion
            return this
        }
        fun downloadMode(downloadMode: DownloadMode): Builder {
            this.downloadMode = downloadMode
            return this
        }
        fun debuggable(debuggable: Boolean): Builder {
            this.debuggable = debuggable
            return this
        }

        /**
         * Checks run in order, and the first failing one throws IllegalArgumentException.
         * Foreground download, the default, needs an AppCompatActivity context; then an install
         * listener is required; then each current version is required only when its module is
         * enabled. Example: enableFirmwareAndroid(true) without currentFirmwareAndroidVersionCode
         * throws, while the same omission with that module disabled passes null on.
         */
        fun build(): OtaPlugin {
            // 前台下载需要界面上下文
            if (DownloadMode.FOREGROUND == downloadMode && context !is AppCompatActivity) {
                throw IllegalArgumentException("when downloadMode is FOREGROUND, context should be AppCompatActivity")
            }
            val installListener = installListener
                ?: throw IllegalArgumentException("installListener should not be null")
            val currentFirmwareAndroidVersionCode = currentFirmwareAndroidVersionCode
                ?: if (enableFirmwareAndroid) {
                    throw IllegalArgumentException("currentFirmwareAndroidVersionCode should not be null")
                } else {
                    null
                }
            // The elvis with an if keeps a set version even when its module is disabled; only a
            // missing version for an enabled module throws.
            val currentReactNativeBundleVersion = currentReactNativeBundleVersion
                ?: if (enableReactNativeBundle) {
                    throw IllegalArgumentException("currentReactNativeBundleVersion should not be null")
                } else {
                    null
                }
            // The first seven arguments are positional and follow constructor order, so reordering
            // those constructor parameters would swap these flags without a compile error.
            return OtaPlugin(
                context,
                enableApk,
                enableReactNativeBundle,
                enableFirmwareAndroid,
                enableFirmwareController,
                enableTbsCore,
                checkUpdateListener,
                installListener = installListener,
                currentFirmwareAndroidVersionCode = currentFirmwareAndroidVersionCode,
                currentReactNativeBundleVersion = currentReactNativeBundleVersion,
                downloadMode = downloadMode,
                debuggable = debuggable
            )
        }
    }
}

/*
 * Hosts the main screen on a base activity and adds camera code scanning, ad display and an update
 * check to it. On creation it hands lifecycle calls to the scanner delegate, starts a background
 * version check and starts the ad SDK. While resumed it is registered on the event bus, so ad
 * events open the matching ad screen and scan events ask for permissions before starting the
 * camera scanner. Decoded codes come back through onScannerRead and are passed to the frontend.
 */
package com.galladex.capp

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.util.Log
import com.facebook.react.modules.core.PermissionListener
import com.google.gson.Gson
import com.norletor.ads.pangle.activity.BannerActivity
import com.norletor.ads.pangle.activity.RewardVideoActivity
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.ads.pangle.data.ADType
import com.norletor.ads.pangle.dialog.InsertScreenDialogFragment
import com.norletor.ads.pangle.model.ADEvent
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.ScannerWrapperAbility
import com.norletor.libs.ability.scanner.impl.CameraScannerDelegateToC
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.libs.common.http.base.ApiSuccessResponse
import com.norletor.libs.common.util.Path
import com.norletor.libs.common.util.toast
import com.norletor.rn.modules.scanner.NativeToFrontendScanner
import com.norletor.standard.log.LogDelegate
import com.galladex.net.CLiveRepository
import com.galladex.net.ota.OtaHelper
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : com.evnenix.MainActivity(), ScannerWrapperAbility {

    private companion object {
        private const val TAG = "main"
        private const val REQUEST_CODE_CAMERA = 0xA001
    }

    /**
     * Built on first access with this activity and the scan prompt; onCreate touches it first, so
     * every later lifecycle call reaches the same instance.
     */
    private val cameraScannerDelegate: CameraScannerDelegateToC by lazy {
        CameraScannerDelegateToC(this, "扫描设备二维码启动设备\n请勿扫描来源不明的二维码")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraScannerDelegate.onCreate(this)
        // The version check runs in a background coroutine, so onCreate goes on to start the ad
        // SDK without waiting for the network.
        checkVersion()
        startAdSdk()
    }

    /**
     * 广告事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onADEvent(event: ADEvent) {
        loadAd(event.adLoadData)
    }
    /**
     * 调用原生相机扫一扫
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanByCameraEvent(event: ScannerCameraRnProxy.ScanByCameraEvent) {
        startCameraScanner()
    }

    override fun onResume() {
        super.onResume()
        cameraScannerDelegate.onResume(this)
        // Registering here and unregistering in onPause means both event handlers receive events
        // only while the activity is in the foreground.
        EventBusUtils.register(subscriber = this)
    }

    override fun onPause() {
        // The scanner delegate pauses before the base activity does, and onDestroy uses the same
        // order.
        cameraScannerDelegate.onPause(this)
        super.onPause()
        EventBusUtils.unregister(this)
    }

    override fun onDestroy() {
        cameraScannerDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onScannerRead(
        source: DataSource,
        code: String
    ) {
        // trimMargin drops the blank first and last lines and everything up to each '#', leaving
        // two lines such as 'source = NAME' and 'code = text'.
        LogDelegate.d(TAG, """
            #source = ${source.name}
            #code = $code
        """.trimMargin("#"))
        NativeToFrontendScanner.result(code)
    }

    /**
     * 打开相机扫描
     */
    override fun startCameraScanner() {
        // Asks for the camera plus one image permission chosen by API level: READ_EXTERNAL_STORAGE
        // below Android 13 (TIRAMISU), READ_MEDIA_IMAGES from 13 on.
        requestPermissions(
            permissions = arrayOf(
                Manifest.permission.CAMERA,
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                } else {
                    Manifest.permission.READ_MEDIA_IMAGES
                }
            ),
            requestCode = REQUEST_CODE_CAMERA,
            listener = object : PermissionListener {
                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray
                ): Boolean {
                    // 检查设备摄像机权限
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        toast("二维码/条形码识别功能需要获取设备相机权限，这需要得到您的同意")
                        return false
                    }
                    // 检查设备的读图片权限
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            toast("二维码/条形码识别功能需要获取设备外部存储权限，这需要得到您的同意")
                            return false
                        }
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            toast("二维码/条形码识别功能需要获取设备图片读取权限，这需要得到您的同意")
                            return false
                        }
                    }
                    // Reached only when the camera permission and the image permission for this
                    // API level are both granted.
                    cameraScannerDelegate.startScanner(this@MainActivity)
                    return true
                }
            }
        )
    }

    /**
     * 开始红外扫描
     */
    override fun startInfraredScanner() {
        TODO("should not be called")
    }

    /**
     * 加载广告
     */
    private fun loadAd(adLoadData: ADLoadData) {
        // Ad types other than the three below are ignored.
        when(adLoadData.adType) {
            // 加载插屏广告
            ADType.InsertScreen -> {
                // The interstitial is shown as a dialog fragment over this activity instead of in
                // a new activity.
                InsertScreenDialogFragment
                    .newInstance(adLoadData.adCodeId)
                    .show(supportFragmentManager, "InsertScreenDialogFragment")
            }
            // 加载激励视频
            ADType.RewardVideo -> {
                val intent = Intent(this, RewardVideoActivity::class.java)
                intent.putExtra("vertical_rit", adLoadData.adCodeId)
                if(adLoadData.adParams.containsKey("amount")) {
                    // Any Number is accepted and truncated, e.g. 10.0 becomes 10; a value that is
                    // not a Number makes the cast throw.
                    intent.putExtra("reward_amount", (adLoadData.adParams["amount"] as Number).toInt())
                }
                if(adLoadData.adParams.containsKey("name")) {
                    intent.putExtra("reward_name", adLoadData.adParams["name"].toString())
                }
                startActivity(intent)
            }
            // 加载横幅广告
            ADType.BannerView -> {
                val intent = Intent(this, BannerActivity::class.java)
                intent.putExtra("banner_rit", adLoadData.adCodeId)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * 检查版本
     */
    private fun checkVersion() {
        CoroutineScope(Dispatchers.IO).launch {
            // Only a successful response is acted on; any other result is dropped without notice.
            when(val response = CLiveRepository.requestVersionCheck("common", "1.0.0")) {
                is ApiSuccessResponse -> {
                    Log.d("检查更新", "message: ${Gson().toJson(response.body)}")
                    // The local target is the app's APK directory joined with the version string,
                    // e.g. a version of 'v_1.2.3' gives '<apk dir>/v_1.2.3'.
                    val apkPath = Path.apkPath(this@MainActivity) + '/' + response.body?.newVersion
                    response.body?.apply {
                        // The update goes ahead only when the server asks for it and the version
                        // string is a bare file name, so the APK path stays inside that directory.
                        if (needUpdate && isPlainFileName(newVersion!!)) {
                            OtaHelper.process(
                                activity = this@MainActivity,
                                updateData = UpdateData(
                                    k = Random.nextInt(1000, 9999).toString(),
                                    updateType = UpdateType.APK,
                                    targetVersionName = newVersion!!,
                                    targetVersionCode = newVersion!!
                                        .replace(".", "")
                                        .replace("v_", "")
                                        .toInt(),
                                    targetVersionDescription = newVersionDesc ?: "",
                                    targetVersionUrl = newVersionDownloadUrl!!,
                                    force = force,
                                    targetVersionLocalPath = apkPath
                                )
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Rejects an empty name, '.', '..' and any name with directory parts, since File(name).name
     * keeps only the last path segment, e.g. 'a/b.apk' yields 'b.apk' and fails.
     */
    private fun isPlainFileName(name: String): Boolean =
        name.isNotEmpty() && name != "." && name != ".." && File(name).name == name

    private fun startAdSdk() {
        // Both startup outcomes are only logged, and nothing else here depends on them.
        TTAdManagerHolder.start(this, object : TTAdManagerHolder.StartCallback {
            override fun onSuccess() {
                Log.d("广告sdk启动", "message: success")
            }

            override fun onFailure(code: Int, msg: String) {
                Log.d("广告sdk启动", "message:$code -> $msg")
            }
        })
    }
}

/*
 * Portrait scan screen that returns a code to its caller. The HMS RemoteView is built in onCreate,
 * put in the preview holder and driven through each lifecycle callback. Its result callback and
 * the album picker both end in onCameraScanRead, which plays a sound, sets RESULT_OK with the code
 * and finishes. The torch state lives in LightViewModel, whose observer makes the camera light and
 * the button match it, and the scan line animation starts on each resume.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.toc

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.huawei.hms.hmsscankit.RemoteView
import com.norletor.libs.ability.scanner.impl.camera.CameraScannerAbility
import com.norletor.libs.ability.scanner.impl.camera.R
import com.norletor.libs.ability.scanner.impl.camera.databinding.LibsAbility2cActivityCameraScannerBinding
import com.norletor.libs.ability.scanner.impl.camera.impl.hw.LightViewModel
import com.norletor.libs.ability.scanner.impl.camera.impl.v1.ReaderProvider
import com.norletor.libs.ability.util.Sound
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.common.Android

/**
 * The toc scan screen: the hint from the intent's "hint" extra, the HMS camera preview, the torch,
 * and a picture from the album decoded with ZXing. A code read either way goes back under the
 * "code" extra with RESULT_OK; the permissions were asked for by CameraScannerDelegateToC.
 */
class CameraScannerActivity: AppCompatActivity(), CameraScannerAbility {

    private companion object {
        private const val TAG = "camera"
    }

    private var remoteView: RemoteView? = null

    /**
     * Lazy, so the layout is inflated on first use, in onCreate's setContentView.
     */
    private val binding by lazy { LibsAbility2cActivityCameraScannerBinding.inflate(layoutInflater) }
    private val lightViewModel: LightViewModel by viewModels()

    /**
     * Registered as a field initializer, because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val album = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // No code in the picture: the screen stays for another try.
        decode(uri)?.let { onCameraScanRead(null, it) }
    }

    //扫描线的动画
    private val animation: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Android.requestTranslucentStatus(this)
        Android.requestStatusBarLightOnMarshmallow(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(binding.root)
        binding.loading.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.loading.isEnabled = false
        binding.hint.text = intent.getStringExtra("hint")

        binding.layoutCameraScannerOperation.album.setOnClickListener { album.launch("image/*") }
        binding.layoutCameraScannerOperation.light.setOnClickListener { lightViewModel.toggle() }
        // switchLight is called only when the camera's light differs from the wanted state, so a
        // value that is already in place is left alone.
        lightViewModel.on.observe(this) { on ->
            if (remoteView?.lightStatus != on) {
                remoteView?.switchLight()
            }
            binding.layoutCameraScannerOperation.light.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, if (on) R.drawable.lib_ui_ic_light_on else R.drawable.lib_ui_ic_light_off, 0, 0
            )
            binding.layoutCameraScannerOperation.light.text = if (on) "LIGHT ON" else "LIGHT OFF"
            binding.layoutCameraScannerOperation.light.setTextColor(ContextCompat.getColor(this, if (on) R.color.colorLightOn else R.color.colorLightOff))
        }

        remoteView = RemoteView.Builder().setContext(this).setFormat(0x1FFF).build()
        // Only the first result's original value is used; a missing or empty value is ignored and
        // scanning goes on.
        remoteView?.setOnResultCallback { result ->
            val code = result?.firstOrNull()?.originalValue
            if (!code.isNullOrEmpty()) onCameraScanRead(null, code)
        }
        // RemoteView has its own lifecycle: it gets the saved state here, and the callbacks below
        // pass on each later stage of the activity's lifecycle.
        remoteView?.onCreate(savedInstanceState)
        binding.layoutCameraScanner.previewHolder.addView(remoteView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // The torch is turned off on each resume and each pause, so it does not stay lit once the
        // screen leaves the foreground.
        lightViewModel.off()
        remoteView?.onResume()
        onScanLoading(true)
    }

    override fun onPause() {
        // RemoteView pauses before the activity's own onPause, the reverse of the order used in
        // onResume.
        remoteView?.onPause()
        lightViewModel.off()
        super.onPause()
    }

    override fun onStop() {
        remoteView?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        remoteView?.onDestroy()
        super.onDestroy()
    }

    override fun provideOperationHeight(): Int {
        // The measured height, which is 0 before layout.
        return binding.layoutCameraScannerOperation.root.height
    }

    override fun provideRemoteView(): RemoteView? {
        return remoteView
    }

    override fun onScanLoading(loading: Boolean) {
        if (loading) {
            // The line slides from one parent height above to its own place over 2 s, restarting
            // without end, until clearAnimation stops it.
            animation.duration = 2000
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            binding.layoutCameraScanner.cropLine.startAnimation(animation)
        } else {
            binding.layoutCameraScanner.cropLine.clearAnimation()
        }
    }

    /**
     * Both the camera and the album arrive here; the result intent carries only the code.
     */
    override fun onCameraScanRead(image: Bitmap?, code: String) {
        Sound.playSoundScanFinish()
        setResult(Activity.RESULT_OK, Intent().putExtra("code", code))
        finish()
    }

    /**
     * The code in the picture, or null when it holds none or cannot be read.
     */
    @Suppress("DEPRECATION")
    private fun decode(uri: Uri): String? {
        return try {
            // A picture that cannot be decoded gives no bitmap, and so no code.
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } ?: return null
            // ARGB pixels with a row stride equal to the width; for example, 640×480 gives 307200
            // ints.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // ZXing turns the pixels into luminance, HybridBinarizer thresholds them in local
            // blocks, and the reader from ReaderProvider decodes the result.
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            ReaderProvider.provide().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            // Any read or decode failure, including a picture with no code, is logged and treated
            // as no code.
            LogDelegate.d(TAG, "album decode failed: $e")
            null
        }
    }
}

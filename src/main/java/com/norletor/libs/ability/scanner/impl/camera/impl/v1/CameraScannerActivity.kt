/*
 * Hosts the legacy camera scan screen and returns the decoded code to its caller. onCreate locks
 * portrait, sizes the layout around the status bar and wires the operation buttons. It then hands
 * the preview SurfaceView to CameraDelegate, which drives the camera and calls back through
 * CameraScannerAbility. The torch state lives in LightViewModel: its LiveData observer is the one
 * place that pushes that state to both the camera and the button, and resume and pause reset it to
 * off.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.v1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView

import com.huawei.hms.hmsscankit.RemoteView
import com.norletor.libs.ability.scanner.impl.camera.CameraScannerAbility
import com.norletor.libs.ability.scanner.impl.camera.R
import com.norletor.libs.ability.scanner.impl.camera.databinding.LibsAbilityV1ActivityCameraScannerBinding
import com.norletor.tool.common.Android

@Deprecated(message = "Use CameraX instead")
class CameraScannerActivity : AppCompatActivity(), CameraScannerAbility {

    companion object {
        private const val TAG: String = "camera"
    }

    private val binding by lazy { LibsAbilityV1ActivityCameraScannerBinding.inflate(layoutInflater) }
    private val lightViewModel by viewModels<LightViewModel>()
    /**
     * Lazy, and first built by delegate.onCreate at the end of onCreate; the listeners and
     * observer only capture it until they run.
     */
    private val delegate by lazy {
        CameraDelegate(this)
    }
    /**
     * Slides the scan line vertically from one parent height above its place (-1) down to its
     * resting position, with no horizontal movement.
     */
    private val animation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // 将状态栏设置为透明状态
        Android.requestTranslucentStatus(this)
        // 防止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(binding.root)

        binding.loading.setColorSchemeColors(Color.parseColor("#2196F3"))
        binding.loading.isEnabled = false

        // 操作，清空
        binding.layoutScannerOperationCamera.clear.setOnClickListener { }
        // 操作，扫码
        binding.layoutScannerOperationCamera.scan.setOnClickListener { delegate.restartPreviewAfterDelay() }
        // 操作，开关灯
        binding.layoutScannerOperationCamera.light.setOnClickListener { lightViewModel.toggle() }

        // 预览状态栏高度
        val statusBarHeight = getStatusBarHeight(this)
        binding.layoutScannerCamera.stubStatusBar.apply {
            layoutParams.height = statusBarHeight
            requestLayout()
        }
        binding.layoutScannerCamera.crop.apply {
            // 440dp minus the status bar, so stub and crop together span 440dp; for example, at
            // density 3, 440dp is 1320px, and minus a 72px status bar that gives 1248px.
            layoutParams.height = dp2px(this@CameraScannerActivity, 440f) - statusBarHeight
            requestLayout()
        }

        // Runs with the current value once the activity starts and on every change, keeping the
        // torch, icon, label and colour in step. Before the camera is open, the delegate call does
        // nothing and only the button changes.
        lightViewModel.on.observe(this) {
            delegate.light(this, it)
            binding.layoutScannerOperationCamera.light.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                if (it) R.drawable.libs_ability_ic_light_on else R.drawable.libs_ability_ic_light_off,
                0,
                0
            )
            binding.layoutScannerOperationCamera.light.text = if (it) "LIGHT ON" else "LIGHT OFF"
            binding.layoutScannerOperationCamera.light.setTextColor(if (it) Color.parseColor("#FED928") else Color.parseColor("#BBBBBB"))
        }

        delegate.onCreate(binding.layoutScannerCamera.preview)
    }

    override fun onResume() {
        super.onResume()
        delegate.onScannerResourceInit(this)
        // setValue dispatches even when the value is already false, so the observer turns the
        // torch off and the button shows LIGHT OFF.
        lightViewModel.off()
    }

    override fun onPause() {
        lightViewModel.off()
        delegate.onScannerResourceFreeze()
        super.onPause()
    }

    override fun onDestroy() {
        delegate.onScannerResourceRelease()
        super.onDestroy()
    }

    /**
     * Called by CameraDelegate with true once the preview has started and false when it stops
     * before being reconfigured.
     */
    override fun onScanLoading(loading: Boolean) {
        if (loading) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * The bitmap is ignored; the caller reads the text from the "code" extra with RESULT_OK.
     * Finishing leads to onDestroy, which releases the camera.
     */
    override fun onCameraScanRead(image: Bitmap?, code: String) {
        val intent = Intent()
        intent.putExtra("code", code)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun providePreviewView(): PreviewView {
        TODO("Not yet implemented")
    }

    override fun provideOperationHeight(): Int {
        TODO("Not yet implemented")
    }

    private fun startAnimation() {
        // Each pass takes 2 seconds and restarts from the top without end until stopAnimation
        // clears it.
        animation.apply {
            duration = 2000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            binding.layoutScannerCamera.cropLine.visibility = View.VISIBLE
            binding.layoutScannerCamera.cropLine.startAnimation(this)
        }
    }

    private fun stopAnimation() {
        binding.layoutScannerCamera.cropLine.clearAnimation()
        binding.layoutScannerCamera.cropLine.visibility = View.GONE
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 10dp at density 2.625
     * gives 26.25 + 0.5 = 26.75, which becomes 26px.
     */
    private fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform status_bar_height dimen by name; an id of 0 means it was not
        // found, so the height falls back to 0 and the stub collapses.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}

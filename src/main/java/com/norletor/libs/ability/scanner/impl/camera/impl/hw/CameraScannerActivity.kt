/*
 * Hosts a portrait camera scanner built on the HMS RemoteView, keeps the screen on, and returns
 * the first decoded value to the caller as the "code" extra with RESULT_OK. The activity owns the
 * RemoteView and forwards each of its own lifecycle callbacks to it. CameraScannerDelegate handles
 * permissions, torch switching and scan start, and calls back through the CameraScannerAbility
 * methods this class implements. LightViewModel holds the torch state, and its observer both
 * switches the torch through the delegate and updates the light button. The scan-line animation
 * runs while the delegate reports loading and is hidden otherwise.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.hw

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.huawei.hms.hmsscankit.RemoteView
import com.norletor.libs.ability.scanner.impl.camera.CameraScannerAbility
import com.norletor.libs.ability.scanner.impl.camera.R
import com.norletor.libs.ability.scanner.impl.camera.databinding.LibsAbilityHwActivityCameraScannerBinding
import com.norletor.libs.ability.util.Sound
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.common.Android

/**
 * CameraScannerResultContract builds the intent that opens this screen. The activity passes itself
 * to the delegate twice, once as the PermissionX host and once as the ability it calls back into,
 * and the delegate reads the RemoteView back through provideRemoteView.
 */
class CameraScannerActivity: AppCompatActivity(), CameraScannerAbility {

    /*************************************************************************************************/
    /*** 组件初始化                                                                                    ***/
    /*************************************************************************************************/

    private var remoteView: RemoteView? = null

    //View组件
    private val binding by lazy { LibsAbilityHwActivityCameraScannerBinding.inflate(layoutInflater) }
    //ViewModel
    private val lightViewModel: LightViewModel by viewModels()
    //Delegate
    private val delegate by lazy { CameraScannerDelegate(phoneScannerActivity = this, ability = this) }

    //扫描线的动画
    private val animation: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f
    )


    /*************************************************************************************************/
    /*** 界面生命周期                                                                                   ***/
    /*************************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //1.通用配置
        Android.requestTranslucentStatus(this)
        Android.requestStatusBarLightOnMarshmallow(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Locked to portrait so that the scan box, which is computed below from screen width and
        // height, matches the layout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(binding.root)
        binding.loading.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.loading.isEnabled = false

        //4.配置相关切换属性
        binding.layoutCameraScannerOperation.scan.let {
            // mutate() gives this button its own drawable state, so the tint does not spread to
            // other views that share the same background drawable.
            it.background.mutate().colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.abilityColorPrimary), PorterDuff.Mode.SRC_IN)

            it.setOnClickListener {
                // Restarting only reports loading true through the delegate, which restarts the
                // scan-line sweep; it does not touch the RemoteView itself.
                delegate.restartPreviewAfterDelay()
            }
        }

        binding.layoutCameraScannerOperation.light.setOnClickListener {
            // Only flips the LiveData; the observer below does the actual torch switch and button
            // update.
            lightViewModel.toggle()
        }

        // Runs on every change and again when observation becomes active with the current value.
        // delegate.light compares against the RemoteView's lightStatus, so repeated false values
        // do not toggle the torch.
        lightViewModel.on.observe(this) { on ->
            delegate.light(on = on)
            binding.layoutCameraScannerOperation.light.setCompoundDrawablesRelativeWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ if (on) R.drawable.lib_ui_ic_light_on else R.drawable.lib_ui_ic_light_off,
                /* right = */ 0,
                /* bottom = */ 0
            )
            binding.layoutCameraScannerOperation.light.text = if (on) "LIGHT ON" else "LIGHT OFF"
            binding.layoutCameraScannerOperation.light.setTextColor(if (on) ContextCompat.getColor(this, R.color.colorLightOn) else ContextCompat.getColor(this, R.color.colorLightOff))
        }

        //5.配置HMS扫码组件
        val scanArea = run {
            // Example: with a 60px margin on a 1080x2340 screen and a 240px bar, the box is left
            // 60, right 1080-60=1020, top 120, and bottom 2340-240-60=2040.
            val margin = Android.dp2px(this, 20f)
            Rect().also {
                it.left = margin
                // The right edge mirrors the left margin, so the box is centred horizontally.
                it.right = Android.getScreenWidth(this) - it.left
                it.top = margin * 2
                // The bar is not laid out yet during onCreate, so its height is read from its
                // layout params (a fixed height); the box stops one margin above the bar.
                it.bottom = Android.getScreenHeight(this) - binding.layoutCameraScannerOperation.root.layoutParams.height - margin
            }
        }
        LogDelegate.d("remote-view", """
                ~
                L - ${scanArea.left}
                R - ${scanArea.right}
                T - ${scanArea.top}
                B - ${scanArea.bottom}
            """.trimIndent())


        val format = 0x1FFF
        // The builder takes this activity as context and scanArea as the bounding box. format is
        // passed unchanged to setFormat.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(scanArea).setFormat(format).build()
        // 结果回调
        remoteView?.setOnResultCallback { result ->
            if (result == null || result.isEmpty()) { return@setOnResultCallback}
            // Only the first result is used. A null list, an empty list, a null entry or a null or
            // empty originalValue returns early and leaves the screen open.
            val scanResult = result[0]
            val rawDataString = scanResult?.originalValue
            if (rawDataString.isNullOrEmpty()) { return@setOnResultCallback }
            // No bitmap is passed; onCameraScanRead ends the activity with the code.
            this.onCameraScanRead(null, rawDataString)
        }
        // The RemoteView needs the activity's lifecycle calls itself; this call and the forwards
        // in onStart through onDestroy keep it in step with the activity.
        remoteView?.onCreate(savedInstanceState)
        val params = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // Added at full size so the camera preview fills previewHolder.
        binding.layoutCameraScanner.previewHolder.addView(remoteView, params)
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }


    override fun onResume() {
        super.onResume()
        // Each resume asks for permissions again through the delegate. The scan-line starts only
        // once all of them are granted.
        delegate.onScannerResourceInit()
        // Resets the torch state on each resume, so the button shows off and the observer switches
        // the torch off if the RemoteView still has it on.
        lightViewModel.off()
        remoteView?.onResume()
    }

    override fun onPause() {
        remoteView?.onPause()
        // Both lines turn the torch off. off() updates the button through LiveData, and freeze
        // calls delegate.light(false) directly, which does nothing if the torch is already off.
        lightViewModel.off()
        delegate.onScannerResourceFreeze()
        super.onPause()
    }

    override fun onStop() {
        remoteView?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        remoteView?.onDestroy()
        delegate.onScannerResourceRelease()
        super.onDestroy()
    }


    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The canceled result makes CameraScannerResultContract.parseResult return null.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }


    /*************************************************************************************************/
    /*** Ability                                                                                      ***/
    /*************************************************************************************************/

    override fun provideOperationHeight(): Int {
        return 0
    }

    /**
     * Gives the delegate the HMS view that it uses to read lightStatus and switch the light.
     */
    override fun provideRemoteView(): RemoteView? {
        return this.remoteView
    }

    override fun onScanLoading(loading: Boolean) {
        // Loading true starts the scan-line sweep; loading false stops it and hides the line.
        if (loading) { startAnimation() } else { this.stopAnimation() }
    }

    override fun onCameraScanRead(image: Bitmap?, code: String) {
        // Plays the finish sound, then returns the code under the "code" extra that
        // CameraScannerResultContract reads.
        Sound.playSoundScanFinish()
        val data = Intent().also { it.putExtra("code", code) }
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    private fun startAnimation() {
        // The line sweeps from one parent height above its place (Y -1) down to its place (Y 0)
        // over 2 seconds, then jumps back to the top and repeats. These settings are reapplied on
        // each start because one animation object is reused.
        animation.duration = 2000
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        binding.layoutCameraScanner.cropLine.visibility = View.VISIBLE
        binding.layoutCameraScanner.cropLine.startAnimation(animation)
    }

    private fun stopAnimation() {
        binding.layoutCameraScanner.cropLine.clearAnimation()
        // startAnimation shows the line again.
        binding.layoutCameraScanner.cropLine.visibility = View.GONE
    }

}

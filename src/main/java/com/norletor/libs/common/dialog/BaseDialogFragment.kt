/*
 * Shows a dialog that cannot be cancelled, with a title, content supplied by a subclass, a row of
 * text buttons and an optional bottom close button, all set from the argument keys "tag", "title",
 * "buttons" and "showBottomClose". Subclasses build their content in generateContentView and fill
 * it from the same bundle in bindContentView. Listeners given to setOnClickListeners are matched
 * to buttons by index. A countdown restarts each time the view is created, shows the seconds left
 * and dismisses the dialog when it ends.
 */
package com.norletor.libs.common.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager

import com.norletor.libs.common.R
import com.norletor.libs.common.databinding.LibCommonDialogFragmentBinding
import com.norletor.libs.common.databinding.LibCommonDialogFragmentButtonBinding
import com.norletor.tool.common.Android

abstract class BaseDialogFragment : AbstractDialogFragment() {
    /**
     * Inflated once per fragment instance, so a recreated view reuses the same binding and its
     * views.
     */
    private val binding by lazy {
        LibCommonDialogFragmentBinding.inflate(layoutInflater)
    }
    /**
     * Held only in memory; index i belongs to button i.
     */
    private val listeners = ArrayList<View.OnClickListener>(3)

    /**
     * 重置计时时显示的秒数，默认60
     */
    var count = 60

    /**
     * Cancelling first means repeated calls restart from the full count instead of running
     * alongside an earlier countdown.
     */
    private fun resetTimer() {
        countDownTimer.cancel()
        binding.time.text = String.format("%ds", count)
        countDownTimer.start()
    }

    /**
     * The duration is read from count when the fragment is constructed, so the default 60 gives
     * 60000 ms with a tick each second.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(count * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 45300 ms left gives 45300 / 1000 = 45, shown as "45s".
            val time = millisUntilFinished / 1000 % 60
            binding.time.text = String.format("%ds", time)
        }

        // 关闭失败时忽略
        override fun onFinish() = try {
            // The dialog closes itself when the countdown runs out.
            hide()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LibBaseDialogFragmentTheme)
        // Back presses and outside touches do not close the dialog, so it closes through hide, the
        // bottom close button or the finished countdown.
        setCancelable(false)
    }

    override fun provideView(inflater: LayoutInflater, container: ViewGroup?): View = binding.root

    override fun initView(savedInstanceState: Bundle?) = binding.run {
        background.setBackgroundResource(R.drawable.lib_common_bg_dialog_fragment)
        // Clearing first keeps the content view from being added twice when the view is created
        // again with the same binding.
        content.removeAllViews()
        // 子类适配内容
        content.addView(generateContentView(content), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            closeBottom.setOnClickListener { hide() }
            arguments?.run {
                val tag = getString("tag")
                title.tag = tag
                title.text = getString("title")
                // The subclass fills its content from the same arguments before the buttons are
                // built.
                bindContentView(this)
                // Without a "buttons" array, buttonLayout keeps the children it already has.
                getStringArray("buttons")?.apply {
                    initButtonLayout(buttonLayout, this)
                }
                // Each button gets the listener at the same index; a button without one (fewer
                // listeners, or none after the fragment is recreated) gets no listener.
                for (i in 0 until buttonLayout.childCount) {
                    buttonLayout.getChildAt(i).setOnClickListener(listeners.getOrNull(i))
                }
                val showBottomClose = getBoolean("showBottomClose")
                // A missing key reads as false, so the close button is hidden by default.
                closeBottom.visibility = if (!showBottomClose) View.GONE else View.VISIBLE
            }
        }
        resetTimer()
    }

    override fun onDestroyView() {
        // The countdown started with the view ends with it, so a closed dialog is not dismissed
        // again later.
        countDownTimer.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window is 73% of the screen width, e.g. 1080 px gives 788 px, and as tall as its
        // content.
        dialog?.window?.setLayout((Android.getScreenWidth(requireContext()) * 0.73f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 初始化按钮
     */
    private fun initButtonLayout(root: LinearLayoutCompat, buttons: Array<String>) {
        // Removing old children keeps buttons from being duplicated when the view is rebuilt.
        root.removeAllViews()
        val size = buttons.size
        for (i in 0 until size) {
            // The root is passed only for layout parameters; the button is attached by the addView
            // below.
            val buttonBinding = LibCommonDialogFragmentButtonBinding.inflate(LayoutInflater.from(context), root, false)
            buttonBinding.button.text = buttons[i]
            // Each button has weight 1, so all buttons share buttonLayout's space equally.
            root.addView(buttonBinding.root, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
            ))
        }
    }

    /**
     * Replaces any earlier listeners and returns this fragment for chaining; they reach the
     * buttons only if set before onViewCreated runs.
     */
    fun setOnClickListeners(listeners: Array<View.OnClickListener>) = apply {
        this.listeners.clear()
        this.listeners.addAll(listeners)
    }

    /**
     * The returned view is added to the content frame at full width and wrapped height.
     */
    abstract fun generateContentView(root: FrameLayout): View

    /**
     * Called with the arguments bundle during onViewCreated.
     */
    abstract fun bindContentView(bundle: Bundle)

    /**
     * 显示弹窗
     */
    fun show(manager: FragmentManager?) = apply {
        // Skips showing when already added, so repeated calls do not add the fragment twice. A
        // fresh fragment is added under the tag in its arguments, so the factory finds it again.
        if (!this.isAdded) {
            manager?.let { this.show(it, this.tag ?: arguments?.getString("tag")) }
        }
    }

    /**
     * 隐藏弹窗
     */
    fun hide() {
        dismiss()
    }
}

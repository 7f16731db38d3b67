/*
 * Shows a dialog that cannot be cancelled, built from the fragment's arguments: a title, a body
 * that a subclass supplies through generateContentView and bindContentView, optional buttons and a
 * close control. initView places the subclass view in the content frame. onViewCreated then reads
 * the arguments, builds one button per string and attaches the listeners from setOnClickListeners
 * by index. It also starts a countdown that dismisses the dialog when it ends. Listeners and count
 * must be set before the view is created, because only then are they read.
 */
package com.norletor.iot.link.plugins.ota.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentManager

import com.norletor.iot.link.plugins.ota.R
import com.norletor.iot.link.plugins.ota.databinding.LibIotLinkOtaDialogFragmentBinding
import com.norletor.iot.link.plugins.ota.databinding.LibIotLinkOtaDialogFragmentButtonBinding
import com.norletor.tool.common.Android

abstract class BaseDialogFragment : AbstractDialogFragment() {
    /**
     * One binding per fragment instance, inflated on first use; provideView returns its root and
     * every other method writes into the same views.
     */
    private val binding by lazy { LibIotLinkOtaDialogFragmentBinding.inflate(layoutInflater) }
    private val listeners = arrayListOf<View.OnClickListener>()

    /**
     * 自动关闭计时
     */
    var count = 60
    /**
     * Runs for `count` seconds, as set before the view is created, and ticks every second.
     */
    private val countDownTimer by lazy { object : CountDownTimer(1000L * count, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 59_990 ms left is shown as "59s".
            val seconds = millisUntilFinished / 1000
            binding.time.text = String.format("%ds", seconds)
        }

        override fun onFinish() {
            // Any exception from hide() is dropped, so a countdown that ends when the dialog can
            // no longer be dismissed does not crash the app.
            try {
                hide()
            } catch (e: Exception) {
            }
        }
    } }

    /**
     * Shows the full count at once instead of waiting for the first tick, and restarts from the
     * full count, so each new view gets a whole countdown.
     */
    private fun resetTimer() {
        countDownTimer.cancel()
        binding.time.text = String.format("%ds", count)
        countDownTimer.start()
    }

    abstract fun generateContentView(root: FrameLayout): View
    abstract fun bindContentView(bundle: Bundle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.LibBaseDialogFragmentTheme)
        // With this false, back presses and outside touches do not close the dialog; only the
        // close control, a dismissing button listener or the countdown does.
        isCancelable = false
    }

    override fun provideView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        binding.background.setBackgroundResource(R.drawable.lib_iot_link_ota_background_dialog)
        // The frame is cleared first so that a second call does not stack two body views.
        binding.content.removeAllViews()
        binding.content.addView(generateContentView(binding.content), params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeBottom.setOnClickListener {
            hide()
        }

        arguments?.apply {
            binding.title.tag = getString("tag")
            binding.title.text = getString("title")
            bindContentView(this)
            // The buttons are rebuilt only when the arguments carry a "buttons" array.
            getStringArray("buttons")?.let {
                initButtonLayout(binding.buttonLayout, it)
            }
            // The listeners are matched to the buttons by position; a button without one (fewer
            // listeners, or none after the fragment is recreated) gets no listener.
            for (i in 0 until binding.buttonLayout.childCount) {
                // Each child is the root of an inflated button layout, so the listener goes on
                // that root rather than on the inner button view.
                binding.buttonLayout.getChildAt(i).setOnClickListener(listeners.getOrNull(i))
            }
            binding.closeBottom.visibility = if (getBoolean("showBottomClose"))
                View.VISIBLE else View.GONE
        }

        resetTimer()
    }

    override fun onDestroyView() {
        // Stopping the timer here keeps onFinish from firing for a view that is gone.
        countDownTimer.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The width is 73 % of the screen width, truncated: a 1080 px screen gives 788 px
            // (788.4).
            it.window?.setLayout(
                (Android.getScreenWidth(requireContext()) * 0.73f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * Replaces every child of root with one inflated button per string, in array order, so button
     * i lines up with listener i.
     */
    private fun initButtonLayout(root: LinearLayoutCompat, btns: Array<String>) {
        root.removeAllViews()
        for (btn in btns) {
            val btnBinding = LibIotLinkOtaDialogFragmentButtonBinding.inflate(
                LayoutInflater.from(requireContext()),
                root,
                false,
            )
            btnBinding.button.text = btn
            // Every button gets weight 1, so all of them share the layout's space equally.
            root.addView(
                btnBinding.root,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f,
                ),
            )
        }
    }

    /**
     * Replaces any earlier listeners and returns this for chaining; it only takes effect if called
     * before onViewCreated runs.
     */
    fun setOnClickListeners(listeners: Array<View.OnClickListener>): BaseDialogFragment {
        this.listeners.clear()
        this.listeners.addAll(listeners)
        return this
    }

    fun show(manager: FragmentManager?): BaseDialogFragment {
        // The dialog is shown only when it is not already added or being added (a fragment
        // manager is set from the moment show() commits), so repeated calls do nothing. A null
        // manager also does nothing. A fresh fragment is added under the tag in its arguments, so
        // getInstance finds it again.
        if (fragmentManager == null)
            manager?.let { show(it, tag ?: arguments?.getString("tag")) }
        return this
    }

    fun hide() {
        dismiss()
    }
}

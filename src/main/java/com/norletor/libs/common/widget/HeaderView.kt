/*
 * A header bar that inflates its layout into this FrameLayout, sends back-button clicks to the
 * hosting activity, and lets callers set the title text.
 */
package com.norletor.libs.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.norletor.libs.common.databinding.CommonLayoutHeaderBinding

/**
 * @Description  统一头部
 */
class HeaderView : FrameLayout {
    /**
     * Inflated unattached; the initializer runs before the constructor body, which then adds the
     * root.
     */
    private val binding: CommonLayoutHeaderBinding =
        CommonLayoutHeaderBinding.inflate(LayoutInflater.from(context), this, false);

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(binding.root)
        binding.back.setOnClickListener {
            // Clicks do nothing unless the context is itself an AppCompatActivity.
            if (context is AppCompatActivity) {
                context.onBackPressed()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    fun setHeaderTitle(title: String) {
        binding.title.text = title
    }
}

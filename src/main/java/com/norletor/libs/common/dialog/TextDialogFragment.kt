/*
 * Shows plain text inside the BaseDialogFragment frame, reading the text from the "content"
 * argument. getInstance reuses the TextDialogFragment already registered under the tag in the
 * given FragmentManager, or creates one, and then replaces its arguments with the tag, title,
 * content, buttons and close-button flag that the base class reads when its view is created.
 */
package com.norletor.libs.common.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.norletor.libs.common.databinding.LibCommonDialogFragmentContentTextBinding

class TextDialogFragment : BaseDialogFragment() {
    /**
     * Inflated once, so the same text view is returned each time the content is rebuilt.
     */
    private val binding by lazy {
        LibCommonDialogFragmentContentTextBinding.inflate(layoutInflater)
    }

    override fun generateContentView(root: FrameLayout): View {
        return binding.root
    }

    override fun bindContentView(bundle: Bundle) {
        binding.content.text = bundle.getString("content")
    }

    companion object {
        /**
         * A fragment of another class under the same tag is ignored and a new TextDialogFragment
         * is made instead.
         */
        fun getInstance(tag: String, title: String, content: String, buttons: Array<String>, showBottomClose: Boolean = false, fragmentManager: FragmentManager): TextDialogFragment =
                (fragmentManager.findFragmentByTag(tag) as? TextDialogFragment
                        ?: TextDialogFragment()).apply {
                    arguments = Bundle().apply {
                        putString("tag", tag)
                        putString("title", title)
                        putString("content", content)
                        putStringArray("buttons", buttons)
                        putBoolean("showBottomClose", showBottomClose)
                    }
                }
    }
}

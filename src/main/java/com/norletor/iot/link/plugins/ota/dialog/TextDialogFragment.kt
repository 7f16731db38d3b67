/*
 * Shows a dialog with a title, a plain text body and buttons, built on BaseDialogFragment.
 * getInstance reuses a fragment already registered under the tag, or creates one. It writes every
 * value into the fragment's arguments. The base class and bindContentView read those arguments
 * when the view is created.
 */
package com.norletor.iot.link.plugins.ota.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.norletor.iot.link.plugins.ota.databinding.LibIotLinkOtaDialogFragmentContentTextBinding

class TextDialogFragment : BaseDialogFragment() {
    companion object {
        fun getInstance(
            tag: String,
            title: String,
            content: String,
            buttons: Array<String>,
            showBottomClose: Boolean = false,
            fragmentManager: FragmentManager,
        ) = (fragmentManager.findFragmentByTag(tag) as? TextDialogFragment ?: TextDialogFragment())
            .apply {
                // The keys match those read in BaseDialogFragment.onViewCreated and
                // bindContentView; this bundle replaces any earlier arguments of a reused
                // fragment.
                arguments = Bundle().apply {
                    putString("tag", tag)
                    putString("title", title)
                    putString("content", content)
                    putStringArray("buttons", buttons)
                    putBoolean("showBottomClose", showBottomClose)
                }
            }
    }

    private val binding by lazy { LibIotLinkOtaDialogFragmentContentTextBinding.inflate(layoutInflater) }
    override fun generateContentView(root: FrameLayout): View = binding.root

    override fun bindContentView(bundle: Bundle) {
        binding.content.text = bundle.getString("content")
    }
}

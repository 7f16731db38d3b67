package com.norletor.iot.link.plugins.ota.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment whose subclasses give their view in [provideView] and set it up in [initView].
 */
abstract class AbstractDialogFragment : DialogFragment() {

    abstract fun provideView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = provideView(inflater, container)
        // initView runs after provideView, so subclasses can use the views it made, and it runs
        // before the view reaches the fragment.
        initView(savedInstanceState)
        return view
    }
}

package com.norletor.libs.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment whose view comes from provideView and is set up in initView once it is created.
 */
abstract class AbstractDialogFragment : DialogFragment() {

    abstract fun provideView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * savedInstanceState is not passed to provideView, so restoring state belongs in initView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        provideView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs after the view has been created, so requireView() works inside it.
        initView(savedInstanceState)
    }
}

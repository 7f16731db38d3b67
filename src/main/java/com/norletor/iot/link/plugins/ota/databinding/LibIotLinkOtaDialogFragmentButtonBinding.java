/*
 * Typed binding for the dialog button layout, whose root view is the button itself. inflate builds
 * the layout detached, optionally adds it to the parent, and passes the root to bind. bind does no
 * ID lookup; it stores the same AppCompatTextView both as the root and as button.
 */
package com.norletor.iot.link.plugins.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.norletor.iot.link.plugins.ota.R;

import java.util.Objects;

public final class LibIotLinkOtaDialogFragmentButtonBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView button;

    private LibIotLinkOtaDialogFragmentButtonBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the text view itself rather than the parent. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.lib_iot_link_ota_dialog_fragment_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentButtonBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is rootView. A root
        // that is not an AppCompatTextView fails the cast below with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");

        AppCompatTextView button = (AppCompatTextView) rootView;

        return new LibIotLinkOtaDialogFragmentButtonBinding((AppCompatTextView) rootView, button);
    }
}

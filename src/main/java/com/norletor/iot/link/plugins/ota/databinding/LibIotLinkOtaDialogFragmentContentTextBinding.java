/*
 * Typed binding for the dialog content text layout, whose only view is its root text view. bind
 * needs no ID lookup: it casts the root and keeps it in both rootView and content, so the two
 * fields always refer to the same object.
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

public final class LibIotLinkOtaDialogFragmentContentTextBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView content;

    private LibIotLinkOtaDialogFragmentContentTextBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentContentTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentContentTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is false so the returned view is the text view, not the parent. The
        // addView that follows requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.lib_iot_link_ota_dialog_fragment_content_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentContentTextBinding bind(@NonNull View rootView) {
        // Null fails here with message rootView before the cast runs. A root of any other class
        // fails the cast with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");

        AppCompatTextView content = (AppCompatTextView) rootView;

        return new LibIotLinkOtaDialogFragmentContentTextBinding((AppCompatTextView) rootView, content);
    }
}

/*
 * Binds the dialog layout's root and six child views to typed fields, so callers reach them
 * without their own lookups. inflate builds the layout detached, optionally adds it to the parent,
 * and hands the root to bind. bind looks up each child by ID in a fixed order. It either returns a
 * binding holding all six or throws naming the first ID it could not find. The fields are final
 * and set only in the private constructor, so a binding is obtained only through inflate or bind.
 */
package com.norletor.iot.link.plugins.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.iot.link.plugins.ota.R;

public final class LibIotLinkOtaDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ConstraintLayout background;
    @NonNull
    public final LinearLayoutCompat buttonLayout;
    @NonNull
    public final AppCompatImageView closeBottom;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final AppCompatTextView time;
    @NonNull
    public final AppCompatTextView title;

    private LibIotLinkOtaDialogFragmentBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ConstraintLayout background, @NonNull LinearLayoutCompat buttonLayout,
            @NonNull AppCompatImageView closeBottom, @NonNull FrameLayout content, @NonNull AppCompatTextView time,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.background = background;
        this.buttonLayout = buttonLayout;
        this.closeBottom = closeBottom;
        this.content = content;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied, and the view stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // which bind needs. The attaching is done by hand afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.lib_iot_link_ota_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched, so after a break it names the missing view.
        int id;
        // Any break leaves the labeled block and falls through to the exception; only a full run
        // of successful lookups reaches the return. For example, if close_bottom is absent,
        // background and button_layout are found, id is left at R.id.close_bottom, and the message
        // ends with package:id/close_bottom.
        missingId: {
            id = R.id.background;
            ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.button_layout;
            LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.close_bottom;
            AppCompatImageView closeBottom = ViewBindings.findChildViewById(rootView, id);
            if (closeBottom == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.time;
            AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root itself must be a LinearLayoutCompat; any other type fails this cast with
            // ClassCastException.
            return new LibIotLinkOtaDialogFragmentBinding((LinearLayoutCompat) rootView, background, buttonLayout,
                    closeBottom, content, time, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

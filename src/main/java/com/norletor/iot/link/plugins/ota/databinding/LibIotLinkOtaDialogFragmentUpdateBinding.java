/*
 * Binds the update dialog layout to typed fields: a RelativeLayout root holding eight named child
 * views, among them a close icon, a button row, a progress bar and a progress text. inflate builds
 * the layout detached, optionally adds it to the given parent, and then calls bind. bind searches
 * for each child by ID in declaration order and returns a complete binding only when all eight are
 * found. Otherwise it throws a NullPointerException naming the first missing ID. The fields are
 * final and set once in the private constructor.
 */
package com.norletor.iot.link.plugins.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.iot.link.plugins.ota.R;

public final class LibIotLinkOtaDialogFragmentUpdateBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imageViewClose;
    @NonNull
    public final LinearLayoutCompat linearLayoutButtons;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView textViewCancel;
    @NonNull
    public final AppCompatTextView textViewConfirm;
    @NonNull
    public final AppCompatTextView textViewContent;
    @NonNull
    public final AppCompatTextView textViewProgress;
    @NonNull
    public final AppCompatTextView textViewTitle;

    private LibIotLinkOtaDialogFragmentUpdateBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageViewClose, @NonNull LinearLayoutCompat linearLayoutButtons,
            @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textViewCancel,
            @NonNull AppCompatTextView textViewConfirm, @NonNull AppCompatTextView textViewContent,
            @NonNull AppCompatTextView textViewProgress, @NonNull AppCompatTextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.linearLayoutButtons = linearLayoutButtons;
        this.progressBar = progressBar;
        this.textViewCancel = textViewCancel;
        this.textViewConfirm = textViewConfirm;
        this.textViewContent = textViewContent;
        this.textViewProgress = textViewProgress;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout params are not applied until some caller adds
        // the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root. The manual addView below then
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.lib_iot_link_ota_dialog_fragment_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibIotLinkOtaDialogFragmentUpdateBinding bind(@NonNull View rootView) {
        // Holds the ID under search at each step, so the error path can report which lookup
        // failed.
        int id;
        // Each failed lookup breaks out to the exception below. For example, if textViewConfirm is
        // absent, the first four lookups succeed, id is left at R.id.textViewConfirm, and the last
        // three views are never searched.
        missingId: {
            id = R.id.imageViewClose;
            AppCompatImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
            if (imageViewClose == null) {
                break missingId;
            }

            id = R.id.linearLayoutButtons;
            LinearLayoutCompat linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutButtons == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textViewCancel;
            AppCompatTextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
            if (textViewCancel == null) {
                break missingId;
            }

            id = R.id.textViewConfirm;
            AppCompatTextView textViewConfirm = ViewBindings.findChildViewById(rootView, id);
            if (textViewConfirm == null) {
                break missingId;
            }

            id = R.id.textViewContent;
            AppCompatTextView textViewContent = ViewBindings.findChildViewById(rootView, id);
            if (textViewContent == null) {
                break missingId;
            }

            id = R.id.textViewProgress;
            AppCompatTextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
            if (textViewProgress == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; otherwise it throws
            // ClassCastException even when every child was found.
            return new LibIotLinkOtaDialogFragmentUpdateBinding((RelativeLayout) rootView, imageViewClose,
                    linearLayoutButtons, progressBar, textViewCancel, textViewConfirm, textViewContent,
                    textViewProgress, textViewTitle);
        }
        // getResourceName gives the package:type/entry form, so the message ends like
        // package:id/textViewConfirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

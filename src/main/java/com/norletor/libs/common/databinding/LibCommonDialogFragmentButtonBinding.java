/*
 * Wraps the dialog button layout, a single AppCompatTextView that is both the root and the button
 * field. Each inflate leads to bind, which does no ID lookup: it only rejects null and casts the
 * root.
 */
package com.norletor.libs.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.norletor.libs.common.R;

public final class LibCommonDialogFragmentButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView button;

  private LibCommonDialogFragmentButtonBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonDialogFragmentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonDialogFragmentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.lib_common_dialog_fragment_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonDialogFragmentButtonBinding bind(@NonNull View rootView) {
    // This explicit check throws with the message "rootView" before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // button and the root are the same view, and a root of any other type throws
    // ClassCastException.
    AppCompatTextView button = (AppCompatTextView) rootView;

    return new LibCommonDialogFragmentButtonBinding((AppCompatTextView) rootView, button);
  }
}

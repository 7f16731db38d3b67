/*
 * Wraps the dialog's text content layout, a single AppCompatTextView that serves as both the root
 * and the content field. inflate defers to bind, which has no child lookup: it rejects a null view
 * and casts the root.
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

public final class LibCommonDialogFragmentContentTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView content;

  private LibCommonDialogFragmentContentTextBinding(@NonNull AppCompatTextView rootView,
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
  public static LibCommonDialogFragmentContentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonDialogFragmentContentTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.lib_common_dialog_fragment_content_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonDialogFragmentContentTextBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" instead of reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content is the root itself, and a view that is not an AppCompatTextView throws
    // ClassCastException.
    AppCompatTextView content = (AppCompatTextView) rootView;

    return new LibCommonDialogFragmentContentTextBinding((AppCompatTextView) rootView, content);
  }
}

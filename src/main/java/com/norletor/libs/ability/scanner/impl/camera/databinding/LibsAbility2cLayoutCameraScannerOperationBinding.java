/*
 * Typed access to the views of libs_ability_2c_layout_camera_scanner_operation. inflate builds the
 * tree and delegates to bind. bind requires the album and light text views and returns them with
 * the ConstraintLayout root. The root is stored twice: as rootView for getRoot and as the public
 * root field.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbility2cLayoutCameraScannerOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView album;

  @NonNull
  public final AppCompatTextView light;

  /**
   * Same instance as rootView, since both are set from the root that bind casts.
   */
  @NonNull
  public final ConstraintLayout root;

  private LibsAbility2cLayoutCameraScannerOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView album, @NonNull AppCompatTextView light,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.album = album;
    this.light = light;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbility2cLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbility2cLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root, which bind needs; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.libs_ability_2c_layout_camera_scanner_operation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbility2cLayoutCameraScannerOperationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.album;
      AppCompatTextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.light;
      AppCompatTextView light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      // Runs only after both children are found, and throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LibsAbility2cLayoutCameraScannerOperationBinding((ConstraintLayout) rootView, album,
          light, root);
    }
    // For example, a layout lacking album reports album's resource name, since lookup stops at the
    // first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed access to the views of libs_ability_hw_layout_camera_scanner_operation. inflate builds the
 * tree and delegates to bind. bind requires the clear, image, light and scan children and returns
 * them with the ConstraintLayout root. The root is kept twice: as rootView for getRoot and as the
 * public root field.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityHwLayoutCameraScannerOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView clear;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView light;

  /**
   * Same instance as rootView, since both are set from the root that bind casts.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView scan;

  private LibsAbilityHwLayoutCameraScannerOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView clear, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView light, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView scan) {
    this.rootView = rootView;
    this.clear = clear;
    this.image = image;
    this.light = light;
    this.root = root;
    this.scan = scan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root, which bind needs; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.libs_ability_hw_layout_camera_scanner_operation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerOperationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clear;
      AppCompatTextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.light;
      AppCompatTextView light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      // This cast runs before scan is looked up. A root that is not a ConstraintLayout throws
      // ClassCastException even when scan is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Checked last, so a layout missing both light and scan reports light.
      id = R.id.scan;
      AppCompatTextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      return new LibsAbilityHwLayoutCameraScannerOperationBinding((ConstraintLayout) rootView, clear,
          image, light, root, scan);
    }
    // id still holds the first id not found in the order clear, image, light, scan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

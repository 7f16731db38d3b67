/*
 * Typed access to the views of libs_ability_hw_layout_camera_scanner, whose root must be a
 * ConstraintLayout. inflate builds the tree and delegates to bind. bind fetches four required
 * children in fixed order (crop, crop_line, previewHolder, stub_camera_scanner_operation) and
 * keeps them with the root. The first child not found stops binding with a NullPointerException
 * that names its id.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityHwLayoutCameraScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout crop;

  @NonNull
  public final AppCompatImageView cropLine;

  @NonNull
  public final FrameLayout previewHolder;

  /**
   * Held as a plain View, so any more specific use needs a cast by the caller.
   */
  @NonNull
  public final View stubCameraScannerOperation;

  private LibsAbilityHwLayoutCameraScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout crop, @NonNull AppCompatImageView cropLine,
      @NonNull FrameLayout previewHolder, @NonNull View stubCameraScannerOperation) {
    this.rootView = rootView;
    this.crop = crop;
    this.cropLine = cropLine;
    this.previewHolder = previewHolder;
    this.stubCameraScannerOperation = stubCameraScannerOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, so bind receives the tree it expects
    // even when a parent is supplied.
    View root = inflater.inflate(R.layout.libs_ability_hw_layout_camera_scanner, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityHwLayoutCameraScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.crop;
      RelativeLayout crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.crop_line;
      AppCompatImageView cropLine = ViewBindings.findChildViewById(rootView, id);
      if (cropLine == null) {
        break missingId;
      }

      id = R.id.previewHolder;
      FrameLayout previewHolder = ViewBindings.findChildViewById(rootView, id);
      if (previewHolder == null) {
        break missingId;
      }

      // Last lookup, so a layout missing several of these reports whichever comes first in this
      // order.
      id = R.id.stub_camera_scanner_operation;
      View stubCameraScannerOperation = ViewBindings.findChildViewById(rootView, id);
      if (stubCameraScannerOperation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LibsAbilityHwLayoutCameraScannerBinding((ConstraintLayout) rootView, crop,
          cropLine, previewHolder, stubCameraScannerOperation);
    }
    // id holds the first missing id, turned into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

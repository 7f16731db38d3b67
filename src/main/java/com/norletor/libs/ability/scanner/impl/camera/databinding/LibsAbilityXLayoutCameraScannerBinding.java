/*
 * Binds the scanner layout whose root is a ConstraintLayout, exposing the crop frame, the crop
 * line image, a CameraX PreviewView, and two plain views with ids stub_camera_scanner_operation
 * and stub_status_bar. inflate always finishes in bind. bind looks up the five children in field
 * order and either returns a binding with every field non-null or throws, naming the first absent
 * id. The X activity binding reaches this class by binding its included view.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityXLayoutCameraScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout crop;

  @NonNull
  public final AppCompatImageView cropLine;

  /**
   * A PreviewView from androidx.camera.view, unlike the SurfaceView in the V1 layout binding. Code
   * written against a SurfaceView cannot use this field unchanged.
   */
  @NonNull
  public final PreviewView preview;

  /**
   * Typed only as View, so callers must cast to use anything beyond View methods.
   */
  @NonNull
  public final View stubCameraScannerOperation;

  @NonNull
  public final View stubStatusBar;

  private LibsAbilityXLayoutCameraScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout crop, @NonNull AppCompatImageView cropLine,
      @NonNull PreviewView preview, @NonNull View stubCameraScannerOperation,
      @NonNull View stubStatusBar) {
    this.rootView = rootView;
    this.crop = crop;
    this.cropLine = cropLine;
    this.preview = preview;
    this.stubCameraScannerOperation = stubCameraScannerOperation;
    this.stubStatusBar = stubStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityXLayoutCameraScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityXLayoutCameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that its own root comes back for bind. A true flag then
    // attaches it to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.libs_ability_x_layout_camera_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityXLayoutCameraScannerBinding bind(@NonNull View rootView) {
    int id;
    // The order crop, crop_line, preview, stub_camera_scanner_operation, stub_status_bar decides
    // which id is reported when several are missing.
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

      id = R.id.preview;
      // findChildViewById is generic, so the PreviewView type comes from the variable. A view of
      // another type under this id fails with ClassCastException, not the missing-view error.
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.stub_camera_scanner_operation;
      View stubCameraScannerOperation = ViewBindings.findChildViewById(rootView, id);
      if (stubCameraScannerOperation == null) {
        break missingId;
      }

      id = R.id.stub_status_bar;
      View stubStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (stubStatusBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children were found.
      return new LibsAbilityXLayoutCameraScannerBinding((ConstraintLayout) rootView, crop, cropLine,
          preview, stubCameraScannerOperation, stubStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the scanner camera layout, rooted at a ConstraintLayout, exposing the crop frame, the crop
 * line image, a SurfaceView named preview and a view with id stub_status_bar. Instances come from
 * inflate, which always ends in bind, or from bind on a view already in place. bind checks all
 * four children and throws, naming the first one that is absent. The V1 activity binding reaches
 * this class by calling bind on its included view.
 */
package com.norletor.libs.ability.scanner.impl.camera.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.ability.scanner.impl.camera.R;

public final class LibsAbilityV1LayoutCameraScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout crop;

  @NonNull
  public final AppCompatImageView cropLine;

  @NonNull
  public final SurfaceView preview;

  @NonNull
  public final View stubStatusBar;

  private LibsAbilityV1LayoutCameraScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout crop, @NonNull AppCompatImageView cropLine,
      @NonNull SurfaceView preview, @NonNull View stubStatusBar) {
    this.rootView = rootView;
    this.crop = crop;
    this.cropLine = cropLine;
    this.preview = preview;
    this.stubStatusBar = stubStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that inflate returns this layout's own root, which
    // bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.libs_ability_v1_layout_camera_scanner, parent, false);
    // A true flag with a null parent fails here, since addView is called on the parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run crop, crop_line, preview, then stub_status_bar. id is set before each one, so
    // the error names the first view not found even when later ones are missing too.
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
      SurfaceView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.stub_status_bar;
      View stubStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (stubStatusBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other type throws
      // ClassCastException here, only after all four children were found.
      return new LibsAbilityV1LayoutCameraScannerBinding((ConstraintLayout) rootView, crop, cropLine,
          preview, stubStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the scanner operation layout, a ConstraintLayout holding three text views: clear, light
 * and scan. inflate delegates to bind, which resolves each child once and throws a
 * NullPointerException naming the first missing id. Callers therefore get either a complete
 * binding or an exception, never a partly filled one. The V1 activity binding reaches this class
 * through bind on its included view.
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

public final class LibsAbilityV1LayoutCameraScannerOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView clear;

  @NonNull
  public final AppCompatTextView light;

  @NonNull
  public final AppCompatTextView scan;

  private LibsAbilityV1LayoutCameraScannerOperationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView clear, @NonNull AppCompatTextView light,
      @NonNull AppCompatTextView scan) {
    this.rootView = rootView;
    this.clear = clear;
    this.light = light;
    this.scan = scan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. The optional attach
    // happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.libs_ability_v1_layout_camera_scanner_operation, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityV1LayoutCameraScannerOperationBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order clear, light, scan decides which id is reported when several views are
    // absent, because id is overwritten just before each search.
    missingId: {
      id = R.id.clear;
      AppCompatTextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.light;
      AppCompatTextView light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.scan;
      AppCompatTextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all three children were found. A root of
      // another type throws ClassCastException instead of the missing-view error.
      return new LibsAbilityV1LayoutCameraScannerOperationBinding((ConstraintLayout) rootView, clear,
          light, scan);
    }
    // The message carries the resource name rather than the raw integer, so the failing entry can
    // be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

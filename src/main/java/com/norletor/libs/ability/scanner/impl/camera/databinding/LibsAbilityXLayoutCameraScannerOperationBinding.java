/*
 * Binds the operation layout used by the X activity binding: clear, light and scan text views, an
 * image view, and a root field. bind finds four children by id and takes root from the root view
 * itself. Either every field is set or a NullPointerException names the first missing id. inflate
 * always routes through bind, so both ways of creating an instance apply the same checks.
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

public final class LibsAbilityXLayoutCameraScannerOperationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView clear;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView light;

  /**
   * The same object that getRoot returns, set by casting rootView rather than by searching its
   * children.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView scan;

  private LibsAbilityXLayoutCameraScannerOperationBinding(@NonNull ConstraintLayout rootView,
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
  public static LibsAbilityXLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsAbilityXLayoutCameraScannerOperationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root. A true attachToParent then calls
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.libs_ability_x_layout_camera_scanner_operation, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsAbilityXLayoutCameraScannerOperationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run clear, image, light, then scan, and id is set before each, so the reported name
    // is the first one in that order that is absent.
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

      // Sits between the light and scan lookups but needs no search, so it never changes id or
      // breaks. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scan;
      AppCompatTextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      return new LibsAbilityXLayoutCameraScannerOperationBinding((ConstraintLayout) rootView, clear,
          image, light, root, scan);
    }
    // Converts id to its resource name so the exception text names the view entry instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

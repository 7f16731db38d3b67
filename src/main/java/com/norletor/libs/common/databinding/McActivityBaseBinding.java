/*
 * Binds the base activity layout, whose root is a TranslucentResizeRelativeLayout, to its
 * container FrameLayout. Both inflate overloads hand the view to bind, which looks up container by
 * ID. If container is absent, bind throws NullPointerException with its resource name.
 */
package com.norletor.libs.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.libs.common.R;
import com.norletor.libs.common.app.TranslucentResizeRelativeLayout;

public final class McActivityBaseBinding implements ViewBinding {
  /**
   * Because the root is typed as TranslucentResizeRelativeLayout, callers can reach
   * setOnApplyWindowInsetsListener through getRoot without a cast.
   */
  @NonNull
  private final TranslucentResizeRelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  private McActivityBaseBinding(@NonNull TranslucentResizeRelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public TranslucentResizeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; when attachToParent is true the parent must be
    // non-null, or addView fails.
    View root = inflater.inflate(R.layout.mc_activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, on a break, the error message names container.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a TranslucentResizeRelativeLayout; a plain RelativeLayout root throws
      // ClassCastException here.
      return new McActivityBaseBinding((TranslucentResizeRelativeLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

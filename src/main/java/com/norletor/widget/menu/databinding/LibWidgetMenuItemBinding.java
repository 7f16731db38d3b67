/*
 * inflate creates the layout and passes its root to bind, which can also be used directly on a
 * view inflated elsewhere from the same layout.
 */
package com.norletor.widget.menu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.norletor.widget.menu.R;

/**
 * Binds the menu item layout, a single text view, so the root and item refer to the same view.
 */
public final class LibWidgetMenuItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView item;

  private LibWidgetMenuItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibWidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, because inflating straight into the parent would
    // return the parent instead of the text view.
    View root = inflater.inflate(R.layout.lib_widget_menu_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibWidgetMenuItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root is the text view itself, so a view whose root is any other type fails this
    // cast.
    AppCompatTextView item = (AppCompatTextView) rootView;
    return new LibWidgetMenuItemBinding((AppCompatTextView) rootView, item);
  }
}

/*
 * Wraps the inflated edit full meal layout in an object that exposes its button, tab layout, view
 * pager and nested header binding as fields. Both inflate overloads inflate the layout and pass
 * the root to bind. bind locates each required child by id and calls the private constructor, or
 * throws with the first absent id.
 */
package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for edit_full_meal_fragment.xml. */
@SuppressWarnings("ThisEscape")
public final class EditFullMealFragmentBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the root to LinearLayout, so a layout
   * with another root type throws ClassCastException.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button addAltButton;

  /**
   * Holds a binding built from the header view rather than the raw view, which gives access to the
   * header's own children.
   */
  @androidx.annotation.NonNull
  public final com.valterel.kahunas.databinding.HeaderViewBinding headerView;

  @androidx.annotation.NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @androidx.annotation.NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  private EditFullMealFragmentBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.Button addAltButton,
      @androidx.annotation.NonNull com.valterel.kahunas.databinding.HeaderViewBinding headerView,
      @androidx.annotation.NonNull com.google.android.material.tabs.TabLayout tabLayout,
      @androidx.annotation.NonNull androidx.viewpager2.widget.ViewPager2 viewPager
  ) {
    this.rootView = rootView;
    this.addAltButton = addAltButton;
    this.headerView = headerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static EditFullMealFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-generated layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EditFullMealFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then attaches by hand when asked, so passing attachToParent
    // as true requires a non-null parent.
    android.view.View root = inflater.inflate(R.layout.edit_full_meal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EditFullMealFragmentBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in a fixed order, and each break leaves id holding the one that was not found.
      id = R.id.add_alt_button;
      android.widget.Button addAltButton = ViewBindings.findChildViewById(rootView, id);
      if (addAltButton == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Reached only once the header view exists; resolving that view's own children is left to
      // HeaderViewBinding.bind.
      com.valterel.kahunas.databinding.HeaderViewBinding binding_headerView = HeaderViewBinding.bind(headerView);

      id = R.id.tab_layout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new EditFullMealFragmentBinding((android.widget.LinearLayout) rootView, addAltButton,
          binding_headerView, tabLayout, viewPager);
    }
    // getResourceName turns the missing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

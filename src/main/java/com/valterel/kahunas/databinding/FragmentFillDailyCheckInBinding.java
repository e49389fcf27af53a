package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for fragment_fill_daily_check_in.xml. */
@SuppressWarnings("ThisEscape")
public final class FragmentFillDailyCheckInBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final com.valterel.kahunas.databinding.HeaderViewBinding headerView;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final android.widget.Button submitButton;

  private FragmentFillDailyCheckInBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull com.valterel.kahunas.databinding.HeaderViewBinding headerView,
      @androidx.annotation.NonNull android.widget.ProgressBar progressView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull android.widget.Button submitButton
  ) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentFillDailyCheckInBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentFillDailyCheckInBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.fragment_fill_daily_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentFillDailyCheckInBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    missingId: {
      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      com.valterel.kahunas.databinding.HeaderViewBinding binding_headerView = HeaderViewBinding.bind(headerView);

      id = R.id.progress_view;
      android.widget.ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      android.widget.Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new FragmentFillDailyCheckInBinding((android.widget.LinearLayout) rootView, binding_headerView, progressView, recyclerView, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

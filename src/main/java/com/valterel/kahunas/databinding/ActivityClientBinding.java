package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for activity_client.xml. */
@SuppressWarnings("ThisEscape")
public final class ActivityClientBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button viewAsClientBackButton;

  private ActivityClientBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.Button viewAsClientBackButton
  ) {
    this.rootView = rootView;
    this.viewAsClientBackButton = viewAsClientBackButton;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityClientBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityClientBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.activity_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityClientBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    missingId: {
      id = R.id.view_as_client_back_button;
      android.widget.Button viewAsClientBackButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAsClientBackButton == null) {
        break missingId;
      }

      return new ActivityClientBinding((android.widget.LinearLayout) rootView, viewAsClientBackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for fragment_client_main.xml. */
@SuppressWarnings("ThisEscape")
public final class FragmentClientMainBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView badgeText;

  @androidx.annotation.NonNull
  public final android.widget.Button chatButton;

  @androidx.annotation.NonNull
  public final android.widget.Button checkInButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView goalStatusText;

  @androidx.annotation.NonNull
  public final com.valterel.kahunas.databinding.HeaderViewBinding headerView;

  private FragmentClientMainBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView badgeText,
      @androidx.annotation.NonNull android.widget.Button chatButton,
      @androidx.annotation.NonNull android.widget.Button checkInButton,
      @androidx.annotation.NonNull android.widget.TextView goalStatusText,
      @androidx.annotation.NonNull com.valterel.kahunas.databinding.HeaderViewBinding headerView
  ) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.chatButton = chatButton;
    this.checkInButton = checkInButton;
    this.goalStatusText = goalStatusText;
    this.headerView = headerView;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentClientMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentClientMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.fragment_client_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentClientMainBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    missingId: {
      id = R.id.badge_text;
      android.widget.TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.chat_button;
      android.widget.Button chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.check_in_button;
      android.widget.Button checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.goal_status_text;
      android.widget.TextView goalStatusText = ViewBindings.findChildViewById(rootView, id);
      if (goalStatusText == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      com.valterel.kahunas.databinding.HeaderViewBinding binding_headerView = HeaderViewBinding.bind(headerView);

      return new FragmentClientMainBinding((android.widget.LinearLayout) rootView, badgeText, chatButton, checkInButton, goalStatusText, binding_headerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

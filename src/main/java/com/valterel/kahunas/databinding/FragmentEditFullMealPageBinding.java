package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for fragment_edit_full_meal_page.xml. */
@SuppressWarnings("ThisEscape")
public final class FragmentEditFullMealPageBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button addFoodButton;

  @androidx.annotation.NonNull
  public final android.widget.Button deleteMealButton;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView foodsRecyclerView;

  @androidx.annotation.NonNull
  public final android.widget.EditText notesInputText;

  @androidx.annotation.NonNull
  public final android.widget.EditText titleInputText;

  private FragmentEditFullMealPageBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.Button addFoodButton,
      @androidx.annotation.NonNull android.widget.Button deleteMealButton,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView foodsRecyclerView,
      @androidx.annotation.NonNull android.widget.EditText notesInputText,
      @androidx.annotation.NonNull android.widget.EditText titleInputText
  ) {
    this.rootView = rootView;
    this.addFoodButton = addFoodButton;
    this.deleteMealButton = deleteMealButton;
    this.foodsRecyclerView = foodsRecyclerView;
    this.notesInputText = notesInputText;
    this.titleInputText = titleInputText;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentEditFullMealPageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentEditFullMealPageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(R.layout.fragment_edit_full_meal_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentEditFullMealPageBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    missingId: {
      id = R.id.add_food_button;
      android.widget.Button addFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (addFoodButton == null) {
        break missingId;
      }

      id = R.id.delete_meal_button;
      android.widget.Button deleteMealButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMealButton == null) {
        break missingId;
      }

      id = R.id.foods_recycler_view;
      androidx.recyclerview.widget.RecyclerView foodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (foodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.notes_input_text;
      android.widget.EditText notesInputText = ViewBindings.findChildViewById(rootView, id);
      if (notesInputText == null) {
        break missingId;
      }

      id = R.id.title_input_text;
      android.widget.EditText titleInputText = ViewBindings.findChildViewById(rootView, id);
      if (titleInputText == null) {
        break missingId;
      }

      return new FragmentEditFullMealPageBinding((android.widget.LinearLayout) rootView, addFoodButton, deleteMealButton, foodsRecyclerView, notesInputText, titleInputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

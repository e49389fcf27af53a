/*
 * Binds the children of the fill check-in layout to typed fields. These are date and time inputs
 * with their titles, a progress bar, a recycler view, a nested scroll view, a terms checkbox with
 * its row and terms text view, a submit button, and a nested header binding. inflate always
 * inflates unattached and delegates to bind. bind finds the thirteen children in a fixed order and
 * passes them to the private constructor, or throws a NullPointerException naming the first id
 * that is absent. The layout's root must be a LinearLayout.
 */
package com.valterel.kahunas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.valterel.kahunas.R;

/** Named view holder for fragment_fill_check_in.xml. */
@SuppressWarnings("ThisEscape")
public final class FragmentFillCheckInBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root view given to bind, exposed only through getRoot.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.EditText dateInputText;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout dateTimeView;

  @androidx.annotation.NonNull
  public final android.widget.TextView dateTitleText;

  /**
   * Holds a HeaderViewBinding built from the header_view child rather than the view itself.
   */
  @androidx.annotation.NonNull
  public final com.valterel.kahunas.databinding.HeaderViewBinding headerView;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressView;

  /**
   * Only the reference is found here by id; no adapter or layout manager is set in this class.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @androidx.annotation.NonNull
  public final android.widget.Button submitButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView termsButton;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatCheckBox termsCheckbox;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout termsCheckboxView;

  @androidx.annotation.NonNull
  public final android.widget.EditText timeInputText;

  @androidx.annotation.NonNull
  public final android.widget.TextView timeTitleText;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is null.
   */
  private FragmentFillCheckInBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.EditText dateInputText,
      @androidx.annotation.NonNull android.widget.LinearLayout dateTimeView,
      @androidx.annotation.NonNull android.widget.TextView dateTitleText,
      @androidx.annotation.NonNull com.valterel.kahunas.databinding.HeaderViewBinding headerView,
      @androidx.annotation.NonNull android.widget.ProgressBar progressView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull androidx.core.widget.NestedScrollView scrollView,
      @androidx.annotation.NonNull android.widget.Button submitButton,
      @androidx.annotation.NonNull android.widget.TextView termsButton,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatCheckBox termsCheckbox,
      @androidx.annotation.NonNull android.widget.LinearLayout termsCheckboxView,
      @androidx.annotation.NonNull android.widget.EditText timeInputText,
      @androidx.annotation.NonNull android.widget.TextView timeTitleText
  ) {
    this.rootView = rootView;
    this.dateInputText = dateInputText;
    this.dateTimeView = dateTimeView;
    this.dateTitleText = dateTitleText;
    this.headerView = headerView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.termsButton = termsButton;
    this.termsCheckbox = termsCheckbox;
    this.termsCheckboxView = termsCheckboxView;
    this.timeInputText = timeInputText;
    this.timeTitleText = timeTitleText;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    // Returns the same root that bind received, cast to LinearLayout.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentFillCheckInBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without parent layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentFillCheckInBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating rather than by the inflater, so attachToParent as true
    // needs a non-null parent; bind runs on the root either way.
    android.view.View root = inflater.inflate(R.layout.fragment_fill_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentFillCheckInBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Each lookup searches the root's descendants for the id and does not match the root itself.
      // Lookups follow id name order, so if both submit_button and terms_button are absent,
      // submit_button is the one reported.
      id = R.id.date_input_text;
      android.widget.EditText dateInputText = ViewBindings.findChildViewById(rootView, id);
      if (dateInputText == null) {
        break missingId;
      }

      id = R.id.date_time_view;
      android.widget.LinearLayout dateTimeView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeView == null) {
        break missingId;
      }

      id = R.id.date_title_text;
      android.widget.TextView dateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleText == null) {
        break missingId;
      }

      // Declared as a plain View because only its presence is checked here before
      // HeaderViewBinding.bind wraps it.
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

      // The recycler view and scroll view are separate lookups; where they nest in the layout does
      // not matter because the search covers all descendants.
      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      androidx.core.widget.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      android.widget.Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      android.widget.TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // The view with this id must be an AppCompatCheckBox or a subclass; the generic return type
      // is inferred from the variable, so a different widget type throws ClassCastException at
      // this assignment.
      id = R.id.terms_checkbox;
      androidx.appcompat.widget.AppCompatCheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_checkbox_view;
      android.widget.LinearLayout termsCheckboxView = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckboxView == null) {
        break missingId;
      }

      id = R.id.time_input_text;
      android.widget.EditText timeInputText = ViewBindings.findChildViewById(rootView, id);
      if (timeInputText == null) {
        break missingId;
      }

      id = R.id.time_title_text;
      android.widget.TextView timeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (timeTitleText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the root cast here throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentFillCheckInBinding((android.widget.LinearLayout) rootView, dateInputText,
          dateTimeView, dateTitleText, binding_headerView, progressView, recyclerView, scrollView,
          submitButton, termsButton, termsCheckbox, termsCheckboxView, timeInputText,
          timeTitleText);
    }
    // The id left by the failed step becomes its resource name, of the form package:id/name, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled by throwing, so callers never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

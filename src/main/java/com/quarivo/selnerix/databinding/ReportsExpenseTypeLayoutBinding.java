/*
 * Binds the six views of reports_expense_type_layout to final fields: a LinearLayoutCompat, a
 * RecyclerView, two Buttons, a Toolbar and an AppBarLayout. inflate creates the layout and calls
 * bind. bind looks up each id in field order and constructs the holder only after all six resolve;
 * otherwise it throws with the resource name of the first id it could not find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ReportsExpenseTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat reportsExpenseTypeButtonsContainer;

  /**
   * Only the reference is held here; no adapter or layout manager is set, and a RecyclerView shows
   * no items until the caller supplies both.
   */
  @NonNull
  public final RecyclerView reportsExpenseTypeMainList;

  @NonNull
  public final Button reportsFilterGenerateBtn;

  @NonNull
  public final Button reportsFilterSelectBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ReportsExpenseTypeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat reportsExpenseTypeButtonsContainer,
      @NonNull RecyclerView reportsExpenseTypeMainList, @NonNull Button reportsFilterGenerateBtn,
      @NonNull Button reportsFilterSelectBtn, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.reportsExpenseTypeButtonsContainer = reportsExpenseTypeButtonsContainer;
    this.reportsExpenseTypeMainList = reportsExpenseTypeMainList;
    this.reportsFilterGenerateBtn = reportsFilterGenerateBtn;
    this.reportsFilterSelectBtn = reportsFilterSelectBtn;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsExpenseTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_ attributes are not applied until the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsExpenseTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attach set to false so layout params come from it; the manual addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.reports_expense_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsExpenseTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block before the constructor runs, leaving id set to the
    // failed resource for the error message.
    missingId: {
      id = R.id.reports_expense_type_buttons_container;
      // The result is cast to LinearLayoutCompat on assignment, so a view of another class under
      // this id throws ClassCastException instead of reaching the missing-id error.
      LinearLayoutCompat reportsExpenseTypeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsExpenseTypeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.reports_expense_type_main_list;
      RecyclerView reportsExpenseTypeMainList = ViewBindings.findChildViewById(rootView, id);
      if (reportsExpenseTypeMainList == null) {
        break missingId;
      }

      id = R.id.reports_filter_generate_btn;
      Button reportsFilterGenerateBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterGenerateBtn == null) {
        break missingId;
      }

      id = R.id.reports_filter_select_btn;
      Button reportsFilterSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterSelectBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // All six views were found; the cast requires the layout's root element to be a
      // RelativeLayout.
      return new ReportsExpenseTypeLayoutBinding((RelativeLayout) rootView,
          reportsExpenseTypeButtonsContainer, reportsExpenseTypeMainList, reportsFilterGenerateBtn,
          reportsFilterSelectBtn, toolbar, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With both buttons missing, for example, the message names reports_filter_generate_btn,
    // because it is checked before reports_filter_select_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

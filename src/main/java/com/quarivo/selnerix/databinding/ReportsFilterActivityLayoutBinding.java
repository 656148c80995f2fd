/*
 * Holds typed references to the views of the reports_filter_activity_layout resource, so callers
 * read fields instead of looking views up by ID. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by ID in a fixed sequence, stops at
 * the first one it cannot find, and throws with that ID's resource name. When every lookup
 * succeeds, bind passes the results to the private constructor, so an instance exists only with
 * all its fields set. The root LinearLayout is stored twice: as the private root returned by
 * getRoot and as the public reportsFilterContainer.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ReportsFilterActivityLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root object here and to reportsFilterContainer,
   * so the two fields always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID but taken from the root itself, so the layout's root element must be a
   * LinearLayout for this field's type to hold.
   */
  @NonNull
  public final LinearLayout reportsFilterContainer;

  /**
   * The expense-type row consists of a title, an input TextView and a separator View, and bind
   * requires all three to be present.
   */
  @NonNull
  public final TextView reportsFilterExpTypeInput;

  /**
   * Separators are typed as plain View, so any view class in the layout satisfies them, but a
   * missing separator still makes bind throw like any other child.
   */
  @NonNull
  public final View reportsFilterExpTypeInputSeparator;

  @NonNull
  public final TextView reportsFilterExpTypeTitle;

  /**
   * Date filters come in From/To TextView pairs for expense, paid, payment and trip dates, each
   * half with its own separator; removing one half of a pair from the layout makes bind fail.
   */
  @NonNull
  public final TextView reportsFilterExpenseDateFrom;

  @NonNull
  public final View reportsFilterExpenseDateFromSeparator;

  @NonNull
  public final TextView reportsFilterExpenseDateTo;

  @NonNull
  public final View reportsFilterExpenseDateToSeparator;

  /**
   * Distinct from reportsFilterContainer: this LinearLayout is found by ID inside the root, while
   * the other one is the root.
   */
  @NonNull
  public final LinearLayout reportsFilterFiltersContainer;

  /**
   * The only Button held by this binding; no listener is attached here, so callers must wire it
   * themselves.
   */
  @NonNull
  public final Button reportsFilterGenerateBtn;

  @NonNull
  public final TextView reportsFilterPaidDateFrom;

  @NonNull
  public final View reportsFilterPaidDateFromSeparator;

  @NonNull
  public final TextView reportsFilterPaidDateTo;

  @NonNull
  public final View reportsFilterPaidDateToSeparator;

  @NonNull
  public final TextView reportsFilterPaymentDateFrom;

  @NonNull
  public final View reportsFilterPaymentDateFromSeparator;

  @NonNull
  public final TextView reportsFilterPaymentDateTo;

  @NonNull
  public final View reportsFilterPaymentDateToSeparator;

  /**
   * The receipt, Reimb and status containers are FrameLayouts, each paired with a separator, and
   * the binding only exposes them without adding anything to them.
   */
  @NonNull
  public final FrameLayout reportsFilterReceiptContainer;

  @NonNull
  public final View reportsFilterReceiptContainerSeparator;

  @NonNull
  public final FrameLayout reportsFilterReimbContainer;

  @NonNull
  public final View reportsFilterReimbContainerSeparator;

  /**
   * Route date is a single TextView rather than a From/To pair, but it has a separator like the
   * others.
   */
  @NonNull
  public final TextView reportsFilterRouteDate;

  @NonNull
  public final View reportsFilterRouteDateSeparator;

  @NonNull
  public final FrameLayout reportsFilterStatusContainer;

  @NonNull
  public final View reportsFilterStatusContainerSeparator;

  /**
   * Looked up by ID like the other children and kept separate from the Toolbar field.
   */
  @NonNull
  public final TextView reportsFilterTitle;

  @NonNull
  public final TextView reportsFilterTripDateFrom;

  @NonNull
  public final View reportsFilterTripDateFromSeparator;

  @NonNull
  public final TextView reportsFilterTripDateTo;

  @NonNull
  public final View reportsFilterTripDateToSeparator;

  /**
   * This is the AndroidX appcompat Toolbar, so the layout must declare that class or a subclass
   * for the toolbar ID, or bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Both this AppBarLayout and the toolbar are looked up directly from the root, and the binding
   * holds no link between them.
   */
  @NonNull
  public final AppBarLayout toolbarContainer;

  /**
   * Private so that only bind can build an instance, after it has checked every argument for null;
   * the constructor itself checks nothing.
   */
  private ReportsFilterActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout reportsFilterContainer, @NonNull TextView reportsFilterExpTypeInput,
      @NonNull View reportsFilterExpTypeInputSeparator, @NonNull TextView reportsFilterExpTypeTitle,
      @NonNull TextView reportsFilterExpenseDateFrom,
      @NonNull View reportsFilterExpenseDateFromSeparator,
      @NonNull TextView reportsFilterExpenseDateTo,
      @NonNull View reportsFilterExpenseDateToSeparator,
      @NonNull LinearLayout reportsFilterFiltersContainer,
      @NonNull Button reportsFilterGenerateBtn, @NonNull TextView reportsFilterPaidDateFrom,
      @NonNull View reportsFilterPaidDateFromSeparator, @NonNull TextView reportsFilterPaidDateTo,
      @NonNull View reportsFilterPaidDateToSeparator,
      @NonNull TextView reportsFilterPaymentDateFrom,
      @NonNull View reportsFilterPaymentDateFromSeparator,
      @NonNull TextView reportsFilterPaymentDateTo,
      @NonNull View reportsFilterPaymentDateToSeparator,
      @NonNull FrameLayout reportsFilterReceiptContainer,
      @NonNull View reportsFilterReceiptContainerSeparator,
      @NonNull FrameLayout reportsFilterReimbContainer,
      @NonNull View reportsFilterReimbContainerSeparator,
      @NonNull TextView reportsFilterRouteDate, @NonNull View reportsFilterRouteDateSeparator,
      @NonNull FrameLayout reportsFilterStatusContainer,
      @NonNull View reportsFilterStatusContainerSeparator, @NonNull TextView reportsFilterTitle,
      @NonNull TextView reportsFilterTripDateFrom,
      @NonNull View reportsFilterTripDateFromSeparator,
      @NonNull TextView reportsFilterTripDateTo,
      @NonNull View reportsFilterTripDateToSeparator, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer) {
    // Plain assignments into final fields, so a binding never switches to views from another
    // inflation.
    this.rootView = rootView;
    this.reportsFilterContainer = reportsFilterContainer;
    this.reportsFilterExpTypeInput = reportsFilterExpTypeInput;
    this.reportsFilterExpTypeInputSeparator = reportsFilterExpTypeInputSeparator;
    this.reportsFilterExpTypeTitle = reportsFilterExpTypeTitle;
    this.reportsFilterExpenseDateFrom = reportsFilterExpenseDateFrom;
    this.reportsFilterExpenseDateFromSeparator = reportsFilterExpenseDateFromSeparator;
    this.reportsFilterExpenseDateTo = reportsFilterExpenseDateTo;
    this.reportsFilterExpenseDateToSeparator = reportsFilterExpenseDateToSeparator;
    this.reportsFilterFiltersContainer = reportsFilterFiltersContainer;
    this.reportsFilterGenerateBtn = reportsFilterGenerateBtn;
    this.reportsFilterPaidDateFrom = reportsFilterPaidDateFrom;
    this.reportsFilterPaidDateFromSeparator = reportsFilterPaidDateFromSeparator;
    this.reportsFilterPaidDateTo = reportsFilterPaidDateTo;
    this.reportsFilterPaidDateToSeparator = reportsFilterPaidDateToSeparator;
    this.reportsFilterPaymentDateFrom = reportsFilterPaymentDateFrom;
    this.reportsFilterPaymentDateFromSeparator = reportsFilterPaymentDateFromSeparator;
    this.reportsFilterPaymentDateTo = reportsFilterPaymentDateTo;
    this.reportsFilterPaymentDateToSeparator = reportsFilterPaymentDateToSeparator;
    this.reportsFilterReceiptContainer = reportsFilterReceiptContainer;
    this.reportsFilterReceiptContainerSeparator = reportsFilterReceiptContainerSeparator;
    this.reportsFilterReimbContainer = reportsFilterReimbContainer;
    this.reportsFilterReimbContainerSeparator = reportsFilterReimbContainerSeparator;
    this.reportsFilterRouteDate = reportsFilterRouteDate;
    this.reportsFilterRouteDateSeparator = reportsFilterRouteDateSeparator;
    this.reportsFilterStatusContainer = reportsFilterStatusContainer;
    this.reportsFilterStatusContainerSeparator = reportsFilterStatusContainerSeparator;
    this.reportsFilterTitle = reportsFilterTitle;
    this.reportsFilterTripDateFrom = reportsFilterTripDateFrom;
    this.reportsFilterTripDateFromSeparator = reportsFilterTripDateFromSeparator;
    this.reportsFilterTripDateTo = reportsFilterTripDateTo;
    this.reportsFilterTripDateToSeparator = reportsFilterTripDateToSeparator;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Returns LinearLayout instead of View, which the ViewBinding interface permits as a covariant
   * return.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from, so the root's layout_
   * attributes are dropped; use the three-argument overload when a container is known.
   */
  @NonNull
  public static ReportsFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsFilterActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams generated from parent without
    // attaching it, and makes inflate return the layout root rather than parent.
    View root = inflater.inflate(R.layout.reports_filter_activity_layout, parent, false);
    if (attachToParent) {
      // There is no null check, so attachToParent true with a null parent throws
      // NullPointerException here, before any binding takes place.
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a view supplied from elsewhere.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, but the caller must pass this layout's
   * root, because bind searches under it and casts it to LinearLayout.
   */
  @NonNull
  public static ReportsFilterActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException and no ID is reported.
      LinearLayout reportsFilterContainer = (LinearLayout) rootView;

      // id is set before each lookup so that after a break it names the view that was missing; if
      // several are missing, only the first in this sequence is reported, for example trip-date-to
      // is named ahead of toolbar.
      id = R.id.reports_filter_exp_type_input;
      // findChildViewById is generic, so the local's declared type drives an unchecked cast: a
      // view of the wrong class with this ID fails with ClassCastException instead of breaking
      // out.
      TextView reportsFilterExpTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpTypeInput == null) {
        break missingId;
      }

      id = R.id.reports_filter_exp_type_input_separator;
      View reportsFilterExpTypeInputSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpTypeInputSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_exp_type_title;
      TextView reportsFilterExpTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpTypeTitle == null) {
        break missingId;
      }

      id = R.id.reports_filter_expense_date_from;
      TextView reportsFilterExpenseDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpenseDateFrom == null) {
        break missingId;
      }

      id = R.id.reports_filter_expense_date_from_separator;
      View reportsFilterExpenseDateFromSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpenseDateFromSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_expense_date_to;
      TextView reportsFilterExpenseDateTo = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpenseDateTo == null) {
        break missingId;
      }

      id = R.id.reports_filter_expense_date_to_separator;
      View reportsFilterExpenseDateToSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterExpenseDateToSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_filters_container;
      LinearLayout reportsFilterFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterFiltersContainer == null) {
        break missingId;
      }

      id = R.id.reports_filter_generate_btn;
      Button reportsFilterGenerateBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterGenerateBtn == null) {
        break missingId;
      }

      id = R.id.reports_filter_paid_date_from;
      TextView reportsFilterPaidDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaidDateFrom == null) {
        break missingId;
      }

      id = R.id.reports_filter_paid_date_from_separator;
      View reportsFilterPaidDateFromSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaidDateFromSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_paid_date_to;
      TextView reportsFilterPaidDateTo = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaidDateTo == null) {
        break missingId;
      }

      id = R.id.reports_filter_paid_date_to_separator;
      View reportsFilterPaidDateToSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaidDateToSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_payment_date_from;
      TextView reportsFilterPaymentDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaymentDateFrom == null) {
        break missingId;
      }

      id = R.id.reports_filter_payment_date_from_separator;
      View reportsFilterPaymentDateFromSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaymentDateFromSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_payment_date_to;
      TextView reportsFilterPaymentDateTo = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaymentDateTo == null) {
        break missingId;
      }

      id = R.id.reports_filter_payment_date_to_separator;
      View reportsFilterPaymentDateToSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterPaymentDateToSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_receipt_container;
      FrameLayout reportsFilterReceiptContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterReceiptContainer == null) {
        break missingId;
      }

      id = R.id.reports_filter_receipt_container_separator;
      View reportsFilterReceiptContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterReceiptContainerSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_reimb_container;
      FrameLayout reportsFilterReimbContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterReimbContainer == null) {
        break missingId;
      }

      id = R.id.reports_filter_reimb_container_separator;
      View reportsFilterReimbContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterReimbContainerSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_route_date;
      TextView reportsFilterRouteDate = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterRouteDate == null) {
        break missingId;
      }

      id = R.id.reports_filter_route_date_separator;
      View reportsFilterRouteDateSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterRouteDateSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_status_container;
      FrameLayout reportsFilterStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterStatusContainer == null) {
        break missingId;
      }

      id = R.id.reports_filter_status_container_separator;
      View reportsFilterStatusContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterStatusContainerSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_title;
      TextView reportsFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterTitle == null) {
        break missingId;
      }

      id = R.id.reports_filter_trip_date_from;
      TextView reportsFilterTripDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterTripDateFrom == null) {
        break missingId;
      }

      id = R.id.reports_filter_trip_date_from_separator;
      View reportsFilterTripDateFromSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterTripDateFromSeparator == null) {
        break missingId;
      }

      id = R.id.reports_filter_trip_date_to;
      TextView reportsFilterTripDateTo = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterTripDateTo == null) {
        break missingId;
      }

      id = R.id.reports_filter_trip_date_to_separator;
      View reportsFilterTripDateToSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reportsFilterTripDateToSeparator == null) {
        break missingId;
      }

      // The toolbar and its container are checked last, so a layout missing its app bar is
      // reported only after every filter view has been found.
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

      // Reached only when every lookup found its view; the second cast of rootView cannot fail
      // here because the same cast already succeeded at the start of the block.
      return new ReportsFilterActivityLayoutBinding((LinearLayout) rootView, reportsFilterContainer,
          reportsFilterExpTypeInput, reportsFilterExpTypeInputSeparator, reportsFilterExpTypeTitle,
          reportsFilterExpenseDateFrom, reportsFilterExpenseDateFromSeparator,
          reportsFilterExpenseDateTo, reportsFilterExpenseDateToSeparator,
          reportsFilterFiltersContainer, reportsFilterGenerateBtn, reportsFilterPaidDateFrom,
          reportsFilterPaidDateFromSeparator, reportsFilterPaidDateTo,
          reportsFilterPaidDateToSeparator, reportsFilterPaymentDateFrom,
          reportsFilterPaymentDateFromSeparator, reportsFilterPaymentDateTo,
          reportsFilterPaymentDateToSeparator, reportsFilterReceiptContainer,
          reportsFilterReceiptContainerSeparator, reportsFilterReimbContainer,
          reportsFilterReimbContainerSeparator, reportsFilterRouteDate,
          reportsFilterRouteDateSeparator, reportsFilterStatusContainer,
          reportsFilterStatusContainerSeparator, reportsFilterTitle, reportsFilterTripDateFrom,
          reportsFilterTripDateFromSeparator, reportsFilterTripDateTo,
          reportsFilterTripDateToSeparator, toolbar, toolbarContainer);
    }
    // getResourceName returns the full package:type/entry name, so the message ends with text such
    // as id/toolbar rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a caller that wants to survive a mismatched
    // layout must catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

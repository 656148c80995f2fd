/*
 * Holds direct references to each named view of the expense_info_fields layout, so callers need no
 * repeated ID lookups. inflate builds the tree from the layout and passes the root to bind. bind
 * searches the root for fourteen child IDs in a fixed order and treats the root itself as
 * fieldsLayout. It builds the binding only when every lookup succeeds. The first lookup that
 * returns null stops the search, later IDs are not checked, and the failing ID's resource name
 * goes into the thrown exception.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class ExpenseInfoFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedCustomFieldsBottom;

  @NonNull
  public final View advancedCustomFieldsBottomSeparator;

  @NonNull
  public final LinearLayout advancedCustomFieldsTop;

  @NonNull
  public final View advancedCustomFieldsTopSeparator;

  @NonNull
  public final LinearLayout customFields;

  /**
   * Same object as rootView. bind takes it from the root instead of looking it up by ID, so it is
   * public here while rootView is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout headerFields;

  @NonNull
  public final LinearLayout headerMessages;

  @NonNull
  public final ImageView headerMessagesButton;

  @NonNull
  public final LinearLayout headerMessagesContainer;

  @NonNull
  public final LinearLayout memoFields;

  @NonNull
  public final TextView messageActivityMinimized;

  @NonNull
  public final Button saveExpense;

  @NonNull
  public final LinearLayout vendorFields;

  @NonNull
  public final Button viewReceipt;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private ExpenseInfoFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull View advancedCustomFieldsBottomSeparator,
      @NonNull LinearLayout advancedCustomFieldsTop,
      @NonNull View advancedCustomFieldsTopSeparator, @NonNull LinearLayout customFields,
      @NonNull LinearLayout fieldsLayout, @NonNull LinearLayout headerFields,
      @NonNull LinearLayout headerMessages, @NonNull ImageView headerMessagesButton,
      @NonNull LinearLayout headerMessagesContainer, @NonNull LinearLayout memoFields,
      @NonNull TextView messageActivityMinimized, @NonNull Button saveExpense,
      @NonNull LinearLayout vendorFields, @NonNull Button viewReceipt) {
    this.rootView = rootView;
    this.advancedCustomFieldsBottom = advancedCustomFieldsBottom;
    this.advancedCustomFieldsBottomSeparator = advancedCustomFieldsBottomSeparator;
    this.advancedCustomFieldsTop = advancedCustomFieldsTop;
    this.advancedCustomFieldsTopSeparator = advancedCustomFieldsTopSeparator;
    this.customFields = customFields;
    this.fieldsLayout = fieldsLayout;
    this.headerFields = headerFields;
    this.headerMessages = headerMessages;
    this.headerMessagesButton = headerMessagesButton;
    this.headerMessagesContainer = headerMessagesContainer;
    this.memoFields = memoFields;
    this.messageActivityMinimized = messageActivityMinimized;
    this.saveExpense = saveExpense;
    this.vendorFields = vendorFields;
    this.viewReceipt = viewReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpenseInfoFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpenseInfoFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The view is never attached at this
    // point, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.expense_info_fields, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpenseInfoFieldsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup failed. For example, if memo_fields is absent, id equals R.id.memo_fields when
    // control reaches the exception, and the vendor_fields lookup never runs.
    missingId: {
      id = R.id.advanced_custom_fields_bottom;
      LinearLayout advancedCustomFieldsBottom = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottom == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_bottom_separator;
      // Typed as a plain View, so a view of any class with this ID satisfies it. The typed lookups
      // need the found view to match their declared class, or the assignment fails its cast.
      View advancedCustomFieldsBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottomSeparator == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_top;
      LinearLayout advancedCustomFieldsTop = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsTop == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_top_separator;
      View advancedCustomFieldsTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsTopSeparator == null) {
        break missingId;
      }

      id = R.id.custom_fields;
      LinearLayout customFields = ViewBindings.findChildViewById(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      // The root doubles as fieldsLayout, so it needs no lookup and no null check. This cast and
      // the one in the constructor call fail if the layout root is not a LinearLayout.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.header_fields;
      LinearLayout headerFields = ViewBindings.findChildViewById(rootView, id);
      if (headerFields == null) {
        break missingId;
      }

      id = R.id.header_messages;
      LinearLayout headerMessages = ViewBindings.findChildViewById(rootView, id);
      if (headerMessages == null) {
        break missingId;
      }

      id = R.id.header_messages_button;
      ImageView headerMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (headerMessagesButton == null) {
        break missingId;
      }

      id = R.id.header_messages_container;
      LinearLayout headerMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerMessagesContainer == null) {
        break missingId;
      }

      id = R.id.memo_fields;
      LinearLayout memoFields = ViewBindings.findChildViewById(rootView, id);
      if (memoFields == null) {
        break missingId;
      }

      id = R.id.message_activity_minimized;
      TextView messageActivityMinimized = ViewBindings.findChildViewById(rootView, id);
      if (messageActivityMinimized == null) {
        break missingId;
      }

      id = R.id.save_expense;
      Button saveExpense = ViewBindings.findChildViewById(rootView, id);
      if (saveExpense == null) {
        break missingId;
      }

      id = R.id.vendor_fields;
      LinearLayout vendorFields = ViewBindings.findChildViewById(rootView, id);
      if (vendorFields == null) {
        break missingId;
      }

      id = R.id.view_receipt;
      Button viewReceipt = ViewBindings.findChildViewById(rootView, id);
      if (viewReceipt == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new ExpenseInfoFieldsBinding((LinearLayout) rootView, advancedCustomFieldsBottom,
          advancedCustomFieldsBottomSeparator, advancedCustomFieldsTop,
          advancedCustomFieldsTopSeparator, customFields, fieldsLayout, headerFields, headerMessages,
          headerMessagesButton, headerMessagesContainer, memoFields, messageActivityMinimized,
          saveExpense, vendorFields, viewReceipt);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is reported when bind runs, before any field could be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

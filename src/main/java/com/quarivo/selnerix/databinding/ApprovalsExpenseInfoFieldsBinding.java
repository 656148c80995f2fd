/*
 * Wraps the approvals_expense_info_fields layout and holds typed references to its header,
 * message, date, vendor, memo, custom-field and flag sections, plus the save and receipt buttons.
 * Its LinearLayout root is exposed a second time as fieldsLayout. inflate creates the tree and
 * passes it to bind, and bind can also be called on a tree inflated elsewhere. bind resolves
 * eighteen child views by id in a fixed order and stops at the first one that is missing, throwing
 * an exception that carries that view's resource name. The binding is built only when every lookup
 * succeeds, so callers never get a partly filled instance.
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

public final class ApprovalsExpenseInfoFieldsBinding implements ViewBinding {
  /**
   * getRoot returns this, and bind stores the same object in fieldsLayout as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedCustomFieldsBottom;

  /**
   * Typed as a plain View, so without a cast callers get only View methods, such as visibility
   * changes, on this separator.
   */
  @NonNull
  public final View advancedCustomFieldsBottomSeparator;

  @NonNull
  public final LinearLayout advancedCustomFieldsTop;

  @NonNull
  public final View advancedCustomFieldsTopSeparator;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final LinearLayout dateFields;

  /**
   * Not a separate child: bind stores the root view here, so fieldsLayout and getRoot() refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout fieldsLayout;

  @NonNull
  public final LinearLayout flagsField;

  @NonNull
  public final View flagsFieldDivider;

  @NonNull
  public final TextView flagsTitle;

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
   * Private, so instances come only from bind after all lookups succeed; the constructor stores
   * the references without checking them again.
   */
  private ApprovalsExpenseInfoFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedCustomFieldsBottom,
      @NonNull View advancedCustomFieldsBottomSeparator,
      @NonNull LinearLayout advancedCustomFieldsTop,
      @NonNull View advancedCustomFieldsTopSeparator, @NonNull LinearLayout customFields,
      @NonNull LinearLayout dateFields, @NonNull LinearLayout fieldsLayout,
      @NonNull LinearLayout flagsField, @NonNull View flagsFieldDivider,
      @NonNull TextView flagsTitle, @NonNull LinearLayout headerFields,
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
    this.dateFields = dateFields;
    this.fieldsLayout = fieldsLayout;
    this.flagsField = flagsField;
    this.flagsFieldDivider = flagsFieldDivider;
    this.flagsTitle = flagsTitle;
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
  public static ApprovalsExpenseInfoFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalsExpenseInfoFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the view by hand keeps the layout params that were
    // computed from parent.
    View root = inflater.inflate(R.layout.approvals_expense_info_fields, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalsExpenseInfoFieldsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.advanced_custom_fields_bottom;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but a different class raises ClassCastException rather than the
      // missing-view error.
      LinearLayout advancedCustomFieldsBottom = ViewBindings.findChildViewById(rootView, id);
      if (advancedCustomFieldsBottom == null) {
        break missingId;
      }

      id = R.id.advanced_custom_fields_bottom_separator;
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

      id = R.id.date_fields;
      LinearLayout dateFields = ViewBindings.findChildViewById(rootView, id);
      if (dateFields == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the
      // descendants of rootView and would not match the root itself; id is left as it is because
      // this step involves no lookup.
      LinearLayout fieldsLayout = (LinearLayout) rootView;

      id = R.id.flags_field;
      LinearLayout flagsField = ViewBindings.findChildViewById(rootView, id);
      if (flagsField == null) {
        break missingId;
      }

      id = R.id.flags_field_divider;
      View flagsFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (flagsFieldDivider == null) {
        break missingId;
      }

      id = R.id.flags_title;
      TextView flagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (flagsTitle == null) {
        break missingId;
      }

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
      // Declared as an ImageView although its name suggests a button; the view in the layout with
      // this id must be an ImageView or a subclass of it for the assignment to succeed.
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

      // Reached only after all eighteen lookups returned views; the root is passed twice, once as
      // rootView and once as fieldsLayout.
      return new ApprovalsExpenseInfoFieldsBinding((LinearLayout) rootView,
          advancedCustomFieldsBottom, advancedCustomFieldsBottomSeparator, advancedCustomFieldsTop,
          advancedCustomFieldsTopSeparator, customFields, dateFields, fieldsLayout, flagsField,
          flagsFieldDivider, flagsTitle, headerFields, headerMessages, headerMessagesButton,
          headerMessagesContainer, memoFields, messageActivityMinimized, saveExpense, vendorFields,
          viewReceipt);
    }
    // Example: if only message_activity_minimized is absent, the first fourteen lookups pass, id
    // holds R.id.message_activity_minimized, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

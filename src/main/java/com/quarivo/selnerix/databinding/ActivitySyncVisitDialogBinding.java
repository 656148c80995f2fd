package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

/**
 * Holds the views of activity_sync_visit_dialog. Its root is the custom MyScrollView, so getRoot
 * returns that type.
 */
public final class ActivitySyncVisitDialogBinding implements ViewBinding {
  @NonNull
  private final MyScrollView rootView;

  @NonNull
  public final View syncVisitDialogDelimiter;

  @NonNull
  public final TextView syncVisitDialogSaveBtn;

  @NonNull
  public final TextView syncVisitDialogTitle;

  @NonNull
  public final LinearLayout visitAddressFields;

  private ActivitySyncVisitDialogBinding(@NonNull MyScrollView rootView,
      @NonNull View syncVisitDialogDelimiter, @NonNull TextView syncVisitDialogSaveBtn,
      @NonNull TextView syncVisitDialogTitle, @NonNull LinearLayout visitAddressFields) {
    this.rootView = rootView;
    this.syncVisitDialogDelimiter = syncVisitDialogDelimiter;
    this.syncVisitDialogSaveBtn = syncVisitDialogSaveBtn;
    this.syncVisitDialogTitle = syncVisitDialogTitle;
    this.visitAddressFields = visitAddressFields;
  }

  @Override
  @NonNull
  public MyScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncVisitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are dropped. Callers that need them
    // should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncVisitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the return value the layout root in both
    // modes.
    View root = inflater.inflate(R.layout.activity_sync_visit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncVisitDialogBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id to report it.
    int id;
    // Four ids are checked in field order. The delimiter is tested first, so it is reported even
    // if later views are also absent.
    missingId: {
      // The delimiter is kept as a plain View, so any view class with this id is accepted.
      View syncVisitDialogDelimiter = ViewBindings.findChildViewById(rootView, R.id.sync_visit_dialog_delimiter);
      if (syncVisitDialogDelimiter == null) {
        id = R.id.sync_visit_dialog_delimiter;
        break missingId;
      }

      TextView syncVisitDialogSaveBtn = ViewBindings.findChildViewById(rootView, R.id.sync_visit_dialog_save_btn);
      if (syncVisitDialogSaveBtn == null) {
        id = R.id.sync_visit_dialog_save_btn;
        break missingId;
      }

      TextView syncVisitDialogTitle = ViewBindings.findChildViewById(rootView, R.id.sync_visit_dialog_title);
      if (syncVisitDialogTitle == null) {
        id = R.id.sync_visit_dialog_title;
        break missingId;
      }

      LinearLayout visitAddressFields = ViewBindings.findChildViewById(rootView, R.id.visit_address_fields);
      if (visitAddressFields == null) {
        id = R.id.visit_address_fields;
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a MyScrollView.
      return new ActivitySyncVisitDialogBinding((MyScrollView) rootView, syncVisitDialogDelimiter,
          syncVisitDialogSaveBtn, syncVisitDialogTitle, visitAddressFields);
    }
    // The resource name is looked up only after a failed search, so the cost is paid solely on the
    // error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the multiradio_field layout in one object with a typed public field per view,
 * so callers reach the three radio buttons, the receipt buttons and containers, the explanation
 * text and the titles without their own id lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each child by id, stops at the first one it cannot
 * find and throws an exception naming it. Otherwise bind passes every view to the private
 * constructor. All fields are final and set once, so an instance keeps pointing at the tree it was
 * bound to.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.SegmentedGroup;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class MultiradioFieldBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout explainReceiptLayout;

  @NonNull
  public final EditText explainText;

  @NonNull
  public final TextView fieldText;

  @NonNull
  public final SegmentedGroup radioGroup;

  @NonNull
  public final RadioButton radioNo;

  @NonNull
  public final RadioButton radioYes;

  @NonNull
  public final RadioButton radioYesManually;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleNote;

  @NonNull
  public final Button uploadReceiptBtn;

  @NonNull
  public final LinearLayout uploadReceiptLayout;

  @NonNull
  public final Button viewReceiptBtn;

  private MultiradioFieldBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout explainReceiptLayout, @NonNull EditText explainText,
      @NonNull TextView fieldText, @NonNull SegmentedGroup radioGroup,
      @NonNull RadioButton radioNo, @NonNull RadioButton radioYes,
      @NonNull RadioButton radioYesManually, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView titleNote, @NonNull Button uploadReceiptBtn,
      @NonNull LinearLayout uploadReceiptLayout, @NonNull Button viewReceiptBtn) {
    this.rootView = rootView;
    this.explainReceiptLayout = explainReceiptLayout;
    this.explainText = explainText;
    this.fieldText = fieldText;
    this.radioGroup = radioGroup;
    this.radioNo = radioNo;
    this.radioYes = radioYes;
    this.radioYesManually = radioYesManually;
    this.subtitle = subtitle;
    this.title = title;
    this.titleNote = titleNote;
    this.uploadReceiptBtn = uploadReceiptBtn;
    this.uploadReceiptLayout = uploadReceiptLayout;
    this.viewReceiptBtn = viewReceiptBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiradioFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root
    // keeps only what the layout file itself supplies.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiradioFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params, because attachToRoot is false; the root
    // is added afterwards only on request. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.multiradio_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a layout missing any required
    // id fails here with the exception thrown by bind.
    return bind(root);
  }

  @NonNull
  public static MultiradioFieldBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The labelled block works as a forward jump. Each lookup that returns null breaks out and
    // skips the return, so control reaches the code after the block only when some id was not
    // found. Lookups run in the order shown and stop at the first miss, so only one missing id is
    // reported even if several are absent.
    missingId: {
      id = R.id.explain_receipt_layout;
      FrameLayout explainReceiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (explainReceiptLayout == null) {
        break missingId;
      }

      id = R.id.explain_text;
      EditText explainText = ViewBindings.findChildViewById(rootView, id);
      if (explainText == null) {
        break missingId;
      }

      id = R.id.field_text;
      TextView fieldText = ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      id = R.id.radio_group;
      SegmentedGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_no;
      RadioButton radioNo = ViewBindings.findChildViewById(rootView, id);
      if (radioNo == null) {
        break missingId;
      }

      id = R.id.radio_yes;
      RadioButton radioYes = ViewBindings.findChildViewById(rootView, id);
      if (radioYes == null) {
        break missingId;
      }

      id = R.id.radio_yes_manually;
      RadioButton radioYesManually = ViewBindings.findChildViewById(rootView, id);
      if (radioYesManually == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_note;
      TextView titleNote = ViewBindings.findChildViewById(rootView, id);
      if (titleNote == null) {
        break missingId;
      }

      id = R.id.upload_receipt_btn;
      Button uploadReceiptBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadReceiptBtn == null) {
        break missingId;
      }

      id = R.id.upload_receipt_layout;
      LinearLayout uploadReceiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadReceiptLayout == null) {
        break missingId;
      }

      id = R.id.view_receipt_btn;
      Button viewReceiptBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiptBtn == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException after all thirteen lookups succeed.
      return new MultiradioFieldBinding((RelativeLayout) rootView, explainReceiptLayout,
          explainText, fieldText, radioGroup, radioNo, radioYes, radioYesManually, subtitle, title,
          titleNote, uploadReceiptBtn, uploadReceiptLayout, viewReceiptBtn);
    }
    // id still holds the last id tried, which is the one not found. For example, if radio_yes is
    // absent, the five lookups before it succeed and the sixth breaks out. The message then ends
    // with a name of the form package:id/radio_yes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

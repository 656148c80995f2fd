/*
 * Binds the message_activity_list_item layout to its LinearLayout root and the single text view
 * inside it. inflate builds the tree and bind resolves the text view.
 */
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

/**
 * View binding for the <code>res/layout/message_activity_list_item.xml</code>
 * layout file.
 */
@SuppressWarnings("unused")
public final class MessageActivityListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so another root type throws a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null on any returned instance, because bind throws before construction when the id is
   * absent.
   */
  @NonNull
  public final TextView messageActivityListItemText;

  private MessageActivityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageActivityListItemText) {
    this.rootView = rootView;
    this.messageActivityListItemText = messageActivityListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root itself when attachToParent is true, which requires a
   * non-null parent. The returned binding wraps the layout root, not the parent.
   */
  @NonNull
  public static MessageActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    // With only one lookup, a break always means message_activity_list_item_text was not found,
    // and id still holds that id for the message.
    missingId: {
      id = R.id.message_activity_list_item_text;
      TextView messageActivityListItemText = ViewBindings.findChildViewById(rootView, id);
      if (messageActivityListItemText == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after the lookup succeeds.
      return new MessageActivityListItemBinding((LinearLayout) rootView,
          messageActivityListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

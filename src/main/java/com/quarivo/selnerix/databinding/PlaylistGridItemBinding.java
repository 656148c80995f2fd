/*
 * Gives typed access to the playlist_grid_item layout: a ConstraintLayout root with a TextView for
 * the name and an ImageView for the thumbnail. inflate builds the tree and passes its root to
 * bind. bind looks up the two children by id and either wraps them with the root or throws an
 * exception naming the first one it could not find.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

public final class PlaylistGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView videoName;

  @NonNull
  public final ImageView videoThumbnail;

  private PlaylistGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView videoName,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.videoName = videoName;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent while leaving the root detached until the explicit addView.
    View root = inflater.inflate(R.layout.playlist_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistGridItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in the order shown and stop at the first null, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.videoName;
      TextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      // If only videoThumbnail is absent, videoName is found, id becomes R.id.videoThumbnail, and
      // the break below leaves the block with that id.
      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new PlaylistGridItemBinding((ConstraintLayout) rootView, videoName, videoThumbnail);
    }
    // id is the lookup that broke out of the block, and it is reported by resource name, such as
    // package:id/videoName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one row of the player's playlist, the exoplayer_playlist_item layout: a
 * RelativeLayout root with a prefix image, a status image and a title. The inflate calls create a
 * detached row, attach it only when asked, and hand it to bind. bind resolves the three views in
 * that order, throws naming the first missing id, and otherwise wraps them together with the cast
 * root.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * The ExoPlayer's playlist item.
 */
public final class ExoplayerPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView playlistItemPrefix;

  @NonNull
  public final ImageView playlistItemStatus;

  @NonNull
  public final TextView playlistItemTitle;

  private ExoplayerPlaylistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView playlistItemPrefix, @NonNull ImageView playlistItemStatus,
      @NonNull TextView playlistItemTitle) {
    this.rootView = rootView;
    this.playlistItemPrefix = playlistItemPrefix;
    this.playlistItemStatus = playlistItemStatus;
    this.playlistItemTitle = playlistItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the row gets no layout params from a parent; callers that have
   * a parent should prefer the three-argument form.
   */
  @NonNull
  public static ExoplayerPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the real parent with attachToParent false gives the row that parent's layout params
   * without adding it, which suits containers that add children themselves, such as a
   * RecyclerView.
   */
  @NonNull
  public static ExoplayerPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exoplayer_playlist_item, parent, false);
    // With the flag true the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The prefix image is checked first, then status, then title; a row missing both images reports
   * playlist_item_prefix.
   */
  @NonNull
  public static ExoplayerPlaylistItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.playlist_item_prefix;
      ImageView playlistItemPrefix = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemPrefix == null) {
        break missingId;
      }

      id = R.id.playlist_item_status;
      ImageView playlistItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemStatus == null) {
        break missingId;
      }

      id = R.id.playlist_item_title;
      TextView playlistItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all three lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new ExoplayerPlaylistItemBinding((RelativeLayout) rootView, playlistItemPrefix,
          playlistItemStatus, playlistItemTitle);
    }
    // id still holds the id of the failed lookup, and its resource name makes the message point to
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the exoplayer_custom_controller layout. Its RelativeLayout root holds
 * playback buttons, position and duration text, a DefaultTimeBar, a language bar with spinner, and
 * a RecyclerView playlist. Both inflate calls build a detached root, add it to the parent only on
 * request, and pass it to bind. bind resolves fifteen child views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so every one of these ids must exist in
 * the layout for a binding to be built.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The ExoPlayer's controller.
 */
public final class ExoplayerCustomControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btFullscreen;

  @NonNull
  public final ImageView btQuality;

  @NonNull
  public final AppCompatImageButton captionButton;

  @NonNull
  public final AppCompatTextView exoDuration;

  /**
   * Typed as ImageView while exoNext and exoPrev are ImageButton. findChildViewById casts to
   * whatever type the caller assigns, so a layout view of a different class surfaces as
   * ClassCastException inside bind.
   */
  @NonNull
  public final ImageView exoFfwd;

  @NonNull
  public final ImageButton exoNext;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final ImageButton exoPrev;

  /**
   * DefaultTimeBar comes from the ExoPlayer UI library; the view with id exo_progress must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView exoRew;

  @NonNull
  public final LinearLayout languageBar;

  /**
   * AppCompatSpinner rather than the plain Spinner, so the layout view under language_spinner must
   * be an AppCompatSpinner or subclass.
   */
  @NonNull
  public final AppCompatSpinner languageSpinner;

  /**
   * Its id is camelCase (playlistView), unlike the snake_case ids of the other views, so the field
   * name and the id name match exactly.
   */
  @NonNull
  public final RecyclerView playlistView;

  private ExoplayerCustomControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btFullscreen, @NonNull ImageView btQuality,
      @NonNull AppCompatImageButton captionButton, @NonNull AppCompatTextView exoDuration,
      @NonNull ImageView exoFfwd, @NonNull ImageButton exoNext, @NonNull ImageView exoPause,
      @NonNull ImageView exoPlay, @NonNull AppCompatTextView exoPosition,
      @NonNull ImageButton exoPrev, @NonNull DefaultTimeBar exoProgress, @NonNull ImageView exoRew,
      @NonNull LinearLayout languageBar, @NonNull AppCompatSpinner languageSpinner,
      @NonNull RecyclerView playlistView) {
    this.rootView = rootView;
    this.btFullscreen = btFullscreen;
    this.btQuality = btQuality;
    this.captionButton = captionButton;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoNext = exoNext;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoPrev = exoPrev;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.languageBar = languageBar;
    this.languageSpinner = languageSpinner;
    this.playlistView = playlistView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoplayerCustomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached controller with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerCustomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the flag below decides, so a non-null parent only contributes
    // layout params to the root.
    View root = inflater.inflate(R.layout.exoplayer_custom_controller, parent, false);
    // A true flag with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field declaration order, from fullscreen through playlist. If both exo_play and
   * playlistView are absent, the exception names exo_play because it is checked first and stops
   * the search.
   */
  @NonNull
  public static ExoplayerCustomControllerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_fullscreen;
      ImageView btFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btFullscreen == null) {
        break missingId;
      }

      id = R.id.bt_quality;
      ImageView btQuality = ViewBindings.findChildViewById(rootView, id);
      if (btQuality == null) {
        break missingId;
      }

      id = R.id.caption_button;
      AppCompatImageButton captionButton = ViewBindings.findChildViewById(rootView, id);
      if (captionButton == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      AppCompatTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_next;
      ImageButton exoNext = ViewBindings.findChildViewById(rootView, id);
      if (exoNext == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_prev;
      ImageButton exoPrev = ViewBindings.findChildViewById(rootView, id);
      if (exoPrev == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.language_bar;
      LinearLayout languageBar = ViewBindings.findChildViewById(rootView, id);
      if (languageBar == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      // Last lookup; reaching it means the fourteen views before it were all found.
      id = R.id.playlistView;
      RecyclerView playlistView = ViewBindings.findChildViewById(rootView, id);
      if (playlistView == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after all fifteen lookups succeed, so a wrong root
      // type is reported after any missing-view error.
      return new ExoplayerCustomControllerBinding((RelativeLayout) rootView, btFullscreen,
          btQuality, captionButton, exoDuration, exoFfwd, exoNext, exoPause, exoPlay, exoPosition,
          exoPrev, exoProgress, exoRew, languageBar, languageSpinner, playlistView);
    }
    // id is the value assigned just before the failed lookup, which its resource name identifies
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

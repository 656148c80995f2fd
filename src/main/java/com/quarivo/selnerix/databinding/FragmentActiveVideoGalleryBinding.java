/*
 * Binds the fragment_active_video_gallery layout, exposing its AppCompatSpinner, a TextView and a
 * RecyclerView along with the root LinearLayoutCompat. inflate creates the hierarchy and hands the
 * root to bind. bind looks up the spinner, then the list, then the label, and throws with the
 * first id it cannot find. The field named constraintLayout is the root itself, cast to
 * LinearLayoutCompat.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;

/**
 * Автоматически сгенерированный класс, используемый для привязки представлений.
 */
public final class FragmentActiveVideoGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Спинер - элемент выбора из набора опций.
   */
  @NonNull
  public final AppCompatSpinner chooseLevelSpinner;

  /**
   * Same object as rootView; no lookup produces it.
   */
  @NonNull
  public final LinearLayoutCompat constraintLayout;

  @NonNull
  public final RecyclerView playlistView;

  /**
   * TextView - элемент для отображения текста с управляемым стилем.
   */
  @NonNull
  public final TextView spinnerLabel;

  /**
   * Only bind calls this, after all lookups have returned non-null.
   */
  private FragmentActiveVideoGalleryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatSpinner chooseLevelSpinner, @NonNull LinearLayoutCompat constraintLayout,
      @NonNull RecyclerView playlistView, @NonNull TextView spinnerLabel) {
    this.rootView = rootView;
    this.chooseLevelSpinner = chooseLevelSpinner;
    this.constraintLayout = constraintLayout;
    this.playlistView = playlistView;
    this.spinnerLabel = spinnerLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, so the cast in bind applies to
    // it and not to the parent.
    View root = inflater.inflate(R.layout.fragment_active_video_gallery, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveVideoGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The spinner lookup precedes the root cast below. With no spinner present, the method
      // throws the missing-id error before the root's type is ever checked.
      id = R.id.chooseLevelSpinner;
      AppCompatSpinner chooseLevelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (chooseLevelSpinner == null) {
        break missingId;
      }

      // A cast without a lookup, which throws ClassCastException if the root is not a
      // LinearLayoutCompat.
      LinearLayoutCompat constraintLayout = (LinearLayoutCompat) rootView;

      id = R.id.playlistView;
      RecyclerView playlistView = ViewBindings.findChildViewById(rootView, id);
      if (playlistView == null) {
        break missingId;
      }

      id = R.id.spinner_label;
      TextView spinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLabel == null) {
        break missingId;
      }

      // Reached only after the spinner, list and label were all found.
      return new FragmentActiveVideoGalleryBinding((LinearLayoutCompat) rootView,
          chooseLevelSpinner, constraintLayout, playlistView, spinnerLabel);
    }
    // Example: with spinner_label absent, the spinner and playlistView are found and id is left at
    // R.id.spinner_label, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the background location popup, whose root is a MyScrollView, and exposes its approve and
 * deny buttons, text views and two images as typed fields. The inflate overloads create the view
 * from background_location_popup and hand it to bind. bind checks each required id in order and
 * throws with the name of the first absent one. A successful bind therefore wraps only non-null
 * views.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.widget.MyScrollView;

public final class BackgroundLocationPopupBinding implements ViewBinding {
    /**
     * Top-level view of the popup; its type is the custom MyScrollView, so getRoot returns that
     * class directly.
     */
    @NonNull
    private final MyScrollView rootView;

    @NonNull
    public final Button approve;

    @NonNull
    public final Button deny;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView subject;

    @NonNull
    public final TextView title;

    private BackgroundLocationPopupBinding(@NonNull MyScrollView rootView, @NonNull Button approve,
                                           @NonNull Button deny, @NonNull TextView description,
                                           @NonNull ImageView imageView, @NonNull ImageView imageView2,
                                           @NonNull TextView subject, @NonNull TextView title) {
        this.rootView = rootView;
        this.approve = approve;
        this.deny = deny;
        this.description = description;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.subject = subject;
        this.title = title;
    }

    @Override
    @NonNull
    public MyScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static BackgroundLocationPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only for layout params during inflation and attaches afterwards by hand, so
     * parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static BackgroundLocationPopupBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.background_location_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with NullPointerException for a missing id, or with ClassCastException if the root is
     * not a MyScrollView or a found view has a different class from its field.
     */
    @NonNull
    public static BackgroundLocationPopupBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up, so the code after the labeled block can report which one
        // was missing.
        int id;
        missingId: {
            id = R.id.approve;
            Button approve = ViewBindings.findChildViewById(rootView, id);
            if (approve == null) {
                break missingId;
            }

            id = R.id.deny;
            Button deny = ViewBindings.findChildViewById(rootView, id);
            if (deny == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // imageView and imageView2 are separate ids checked one after the other; if either is
            // absent, the bind stops at that point.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.subject;
            TextView subject = ViewBindings.findChildViewById(rootView, id);
            if (subject == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has succeeded, so a wrong root type
            // is reported only when all ids exist.
            return new BackgroundLocationPopupBinding((MyScrollView) rootView, approve, deny, description,
                    imageView, imageView2, subject, title);
        }
        // Converts the numeric id into its resource name for the message, for example the title id
        // when only the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

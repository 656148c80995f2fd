/*
 * Acts as a Picasso Target that is also a drawable, so it can be shown at once and change what it
 * draws as the load proceeds. It starts out wrapping a transparent colour. Each callback then
 * installs the placeholder, the error image or the loaded bitmap through setWrappedDrawable. It
 * then calls invalidateSelf so the host redraws.
 */
package com.quarivo.selnerix.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoTargetDrawable extends DrawableWrapperCompat implements Target {
    /**
     * The application context rather than the one passed in, kept only to give the loaded bitmap
     * its Resources.
     */
    private Context context;

    public PicassoTargetDrawable(Context context) {
        super(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
        this.setWrappedDrawable(errorDrawable);
        invalidateSelf();
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        setWrappedDrawable(drawable);
        context = null;
        invalidateSelf();
    }

    @Override
    public void onPrepareLoad(final Drawable placeHolderDrawable) {
        setWrappedDrawable(placeHolderDrawable);
        invalidateSelf();
    }

    public void setWrappedDrawable(Drawable drawable) {
        // Unhooks the outgoing drawable so it stops sending invalidation callbacks, then sizes the
        // new one to its own intrinsic dimensions.
        if (getDrawable() != null) {
            getDrawable().setCallback(null);
        }
        super.setDrawable(drawable);
        if (drawable != null) {
            getDrawable().setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}

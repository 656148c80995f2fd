/*
 * A ScrollView that turns off saving of its own instance state in every constructor and swallows
 * any exception thrown while restoring state, either for itself or through dispatch to its
 * children.
 */
package com.quarivo.selnerix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
        // This is repeated in each constructor because inflation or code may use any of them.
        // Without it, this view's scroll state would be saved again.
        this.setSaveEnabled(false);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSaveEnabled(false);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setSaveEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setSaveEnabled(false);
    }

    /*
     * Ignores any failure while restoring state
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // If the parcel does not fit, the exception is dropped and the view keeps its current
            // state.
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    /*
     * Ignores any failure while restoring state
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        try {
            // This dispatch also restores the children, so an exception from any child's restore
            // is dropped here too.
            super.dispatchRestoreInstanceState(container);
        } catch (Exception e) {
        }
    }
}

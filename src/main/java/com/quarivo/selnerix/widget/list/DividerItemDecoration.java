package com.quarivo.selnerix.widget.list;

import android.content.Context;

/**
 * The list divider between rows, as the RecyclerView library draws it for the given orientation.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

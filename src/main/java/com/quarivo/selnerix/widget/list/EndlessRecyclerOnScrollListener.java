/*
 * Scroll listener for a linear list that calls onLoadMore when the last visible row nears the end.
 * It tracks the last item count and a loading flag so that one request is made for each growth of
 * the list.
 */
package com.quarivo.selnerix.widget.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "EndlessRecycer";
    /**
     * With 20 items, onLoadMore fires once the last visible position reaches 16, because 16 + 5 >
     * 20.
     */
    private int visibleThreshold = 5;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first non-zero item count is taken as loaded data and not as a cue to
     * request more.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLayoutManager = linearLayoutManager;
    }

    /**
     * Returns the largest position in the array, or 0 when the array is empty.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    public abstract void onLoadMore(int totalItemCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        //To determine total items count
        int totalItemCount = mLayoutManager.getItemCount();

        // A shrunken list resets the baseline; an empty one stays loading, waiting for data to
        // arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.previousTotalItemCount = totalItemCount;
            loading = false;

            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // Growth in the count means the requested page has arrived, so loading is allowed to
        // trigger again.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        //Store last visible item position
        lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

        //load the more items when user scrolls and has reached the bottom.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // Setting loading blocks repeated calls on later scroll events until the item count
            // changes.
            onLoadMore(totalItemCount);
            loading = true;
        }
    }

}

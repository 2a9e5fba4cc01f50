package com.example.hmo.bns.tools;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Yeh class jab tak 'LoadMore' is method ko call karegi
 * jab tak kay 'totalItemCount < previousTotalItemCount'
 * yaani total items kay count previous total se km na hoon (ya normally zayada hu)
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 7;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    /**
     * Item count recorded when the last load finished. It is used to detect both a completed load
     * and a shrunken list.
     */
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    /**
     * The instanceof checks in onScrolled choose how the last visible position is found for this
     * manager.
     */
    RecyclerView.LayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold scales with columns: 7 × 3 spans = 21 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    /**
     * The int named context is the threshold per span: 4 × 2 spans = 8 items.
     */
    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, int context) {

        this.visibleThreshold = context;
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Largest position across spans: {9, 11, 10} gives 11. An empty array gives 0.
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

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        // GridLayoutManager is a LinearLayoutManager, so the grid branch below is never reached.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate a new array, one entry per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state

        //previous=20
        //current= 10
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // Only an empty list re-arms loading. Any other shrink leaves the flag as it was.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (this.loading && (totalItemCount > previousTotalItemCount)) {
            //load and current is same, gets the proceed with next step as current will not change now
            this.loading = false;
            this.previousTotalItemCount = totalItemCount;
        }


        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!this.loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {

            this.currentPage++;
            onLoadMore(this.currentPage, totalItemCount);
            this.loading = true;// ye hona hi hai k jab peache krte chale jao to data load krta chale usko akeli elemnt anay k bad block mt krdo

        }
    }

    // Defines the process for actually loading more data based on page

    public abstract void onLoadMore(int page, int totalItemsCount);


}

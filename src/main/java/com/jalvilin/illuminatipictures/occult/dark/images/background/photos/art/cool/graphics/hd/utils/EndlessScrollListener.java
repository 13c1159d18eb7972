/*
 * Pages a RecyclerView: on each scroll it compares the adapter's item count with the count seen
 * after the last load. It calls onLoadMore when the last visible position comes within
 * visibleThreshold of the end. The loading flag blocks repeat requests until the item count grows.
 * A shrinking count resets the page.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  // The minimum amount of items to have below your current scroll position
  // before loading more.
  private int visibleThreshold = 1;
  // The current offset index of data you have loaded
  private int currentPage = 0;
  // The total number of items in the dataset after the last load
  private int previousTotal = 0;
  // True if we are still waiting for the last set of data to load.
  private boolean loading = true;
  // Sets the starting page index
  private int startingPageIndex = 0;

  private LinearLayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    // When no item is visible this is RecyclerView.NO_POSITION (-1). The trigger below then fires
    // only for an empty list, and only if not loading.
    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    int totalItemCount = layoutManager.getItemCount();

    // If the total item count is lower than the previous one, assume the
    // list is invalidated and should be reset back to initial state
    if (totalItemCount < previousTotal) {
      this.currentPage = this.startingPageIndex;
      this.previousTotal = totalItemCount;
      // An emptied list is marked loading, so the next non-empty data only clears the flag and
      // does not count as a finished load.
      if (totalItemCount == 0) {
        this.loading = true;
      }
    }
    // If it's still loading, we check to see if the dataset count has
    // changed, if so we conclude it has finished loading and update the
    // total item count.
    if (loading && (totalItemCount > previousTotal)) {
      loading = false;
      previousTotal = totalItemCount;
    }

    // If it isn't currently loading, we check to see if we have breached
    // the visibleThreshold and need to reload more data.
    // If we do need to reload some more data, we execute onLoadMore to fetch the data.
    if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
      currentPage++;
      onLoadMore(currentPage, totalItemCount);
      // Set after the call, so a second scroll event before new items arrive cannot request the
      // same page again.
      loading = true;
    }
  }

  public abstract void onLoadMore(int page, int totalItemsCount);
}

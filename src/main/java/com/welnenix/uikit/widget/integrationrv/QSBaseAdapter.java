/*
 * Abstract RecyclerView adapter that the pull-to-refresh block fills with results: setData
 * replaces the content, addData appends a page, and optional hooks report failures and refreshes.
 */
package com.welnenix.uikit.widget.integrationrv;

import android.support.v7.widget.RecyclerView;

public abstract class QSBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void addData(T an,QSRVPagePullToRefreshStatusBlock.LoadState load);
    public abstract void setData(T an,QSRVPagePullToRefreshStatusBlock.LoadState load);
    public abstract int getPageCount();

    public void onLoadFailed(final QSRVPagePullToRefreshStatusBlock.LoadState load){

    }
    public void onRefresh(){}
}

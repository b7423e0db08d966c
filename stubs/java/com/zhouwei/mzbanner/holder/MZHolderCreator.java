// Stand-in for com.zhouwei.mzbanner.holder.MZHolderCreator of MZBannerView (not on a Maven registry).
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

/*
 * Factory contract that builds, from a Context, the view holders used by the directory popup list,
 * PhotoGridAdapter and PhotoAdapter.
 */
package me.iwf.photopicker.interfacess;

import android.content.Context;

import me.iwf.photopicker.adapter.PhotoAdapter;
import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.adapter.PopupDirectoryListAdapter;

public interface HolderGenerator {

    PopupDirectoryListAdapter.ViewHolder newDirViewHolder(Context context);

    PhotoGridAdapter.PhotoViewHolder newGridViewHolder(Context context);

    PhotoAdapter.PhotoViewHolder newGridViewHolder2(Context context);
}

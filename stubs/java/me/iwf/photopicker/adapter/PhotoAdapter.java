// Stand-in for me.iwf.photopicker.adapter.PhotoAdapter of the PhotoPicker library (not on a Maven registry): only its holder type.
package me.iwf.photopicker.adapter;

import android.view.View;

public class PhotoAdapter {
    public static class PhotoViewHolder extends me.iwf.photopicker.holder.PhotoViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * RecyclerView holder with public image, selection and cover views for one photo item.
 */
package me.iwf.photopicker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivPhoto;
    public View vSelected;
    public View cover;


    public PhotoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing here, so the three view fields stay null until a subclass or caller assigns
     * them.
     */
    public void assingViews() {
    }
}

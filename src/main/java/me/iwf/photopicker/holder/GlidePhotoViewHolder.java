/*
 * Photo holder subclass that adds nothing; its assingViews only runs the parent's version.
 */
package me.iwf.photopicker.holder;

import android.view.View;

public class GlidePhotoViewHolder extends PhotoViewHolder {
    public GlidePhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void assingViews() {
        super.assingViews();
    }
}

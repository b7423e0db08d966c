/*
 * Stacks a zoomable image view under a crop-border view, both filling this layout, and keeps their
 * padding and crop ratio in step. Callers load a bitmap, configure the frame with
 * setHorizontalPadding, and get the cropped bitmap from clip, which the zoom view produces.
 */
package com.welnenix.uikit.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * These defaults stay local and reach the children only through setHorizontalPadding.
     */
    private int mHorizontalPadding = 20;

    private String mScale =  "1:1";

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 缩放图片控制
        mZoomImageView = new ClipZoomImageView(context);
        // 剪切图片控制
        mClipImageView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // Add order sets drawing order: the border view is added last so it is drawn above the
        // image.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
    }

    public void setZoomImageViewBg(Bitmap bitmap){
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置水平边距与裁剪比例，并同步到两个子View
     */
    public void setHorizontalPadding(int mHorizontalPadding, String mScale) {
        this.mHorizontalPadding = mHorizontalPadding;

        this.mScale = mScale;

        // Both children get the same values so the border frame and the zoom view's crop area line
        // up; postInvalidate allows calling from any thread.
        mZoomImageView.setHorizontalPadding(mHorizontalPadding, mScale);
        mClipImageView.setHorizontalPadding(mHorizontalPadding, mScale);
        postInvalidate();
    }

    /**
     * 初始化ZoomImageView
     */
    public void resetZoomImageVIew(){
        mZoomImageView.resetZoomImageView();
    }

    /**
     * 获取剪切后的Bitmap
     * @return
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }


}

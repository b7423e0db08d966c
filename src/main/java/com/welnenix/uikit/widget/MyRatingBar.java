/*
 * A read-only five-star rating bar in the small style, with steps of 0.1. It takes either a float
 * or a numeric string, and a string that is null or unparsable shows zero stars because any parse
 * exception is swallowed.
 */
package com.welnenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 只读的5星评分条
 */
public class MyRatingBar extends RatingBar {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        // A step of 0.1 keeps ratings such as 3.7 from being snapped to a coarser step.
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    /**
     * 以字符串设置评分，例如 "4.5"；不能解析时显示0
     */
    public void setS(String score) {
        float value = 0f;
        try {
            value = Float.parseFloat(score);
        } catch (Exception ignored) {
        }
        setStarRating(value);
    }

    public void setStarRating(float rating) {
        setRating(rating);
    }
}

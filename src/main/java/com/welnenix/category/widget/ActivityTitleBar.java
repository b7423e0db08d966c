/*
 * Title bar that inflates its own layout, finishes the hosting Activity on back, and opens a share
 * dialog from the more button. setShareData only stores the activity info. The dialog is built on
 * the first more tap after that and is then reused. isShowTitle and showMore let a host set the
 * fixed title text and hide the more button.
 */
package com.welnenix.category.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welnenix.category.R;
import com.welnenix.category.model.net.response.ActivityDetailResponse;

/**
 * 分享
 */
public class ActivityTitleBar extends FrameLayout implements View.OnClickListener{
    private TextView tvTitle;
    private ImageView ivTitleMore;
    /**
     * Null until setShareData is called; while it is null the more button does nothing.
     */
    private ActivityDetailResponse.ActivityInfo activityInfo;
    /**
     * Created lazily and kept, so repeated taps show the same dialog instance.
     */
    private ShareActivityDialog shareActivityDialog=null;

    public ActivityTitleBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ActivityTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActivityTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActivityTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_activity_title_bar, this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ivTitleMore = findViewById(R.id.iv_title_more);
        ivTitleMore.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_middle_textview);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back casts the context to Activity and finishes it, so this bar must be inflated with an
        // Activity context.
        if (id == R.id.iv_title_back) {
            ((Activity) getContext()).finish();
        } else if (id == R.id.iv_title_more) {
            showShareDialog();
        }
    }

    public void setShareData(ActivityDetailResponse.ActivityInfo activityInfo){
        this.activityInfo=activityInfo;
    }

    /**
     * Passing false leaves whatever text the title already has; this method never clears it.
     */
    public void isShowTitle(boolean isSHow) {
        if (isSHow) {
            tvTitle.setText(getContext().getString(R.string.activity_details));
        }

    }

    public void showMore(boolean isSHow) {
        if (isSHow) {
            ivTitleMore.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the button gives up its space in the layout.
            ivTitleMore.setVisibility(GONE);
        }
    }





    /**
     * setInfo runs on every show, so the dialog reflects the latest data given to setShareData;
     * before that data arrives there is nothing to share or collect.
     */
    private void showShareDialog() {
        if (activityInfo == null) return;
        if(shareActivityDialog==null) {
            shareActivityDialog=new ShareActivityDialog(getContext());
        }
        shareActivityDialog.setInfo(activityInfo);
        shareActivityDialog.show();
    }

}

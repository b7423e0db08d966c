/*
 * Shows a drop-down sort menu with five sort choices under an anchor view and reports the tapped
 * choice to a listener. The caller calls initData to register the listener and mark the current
 * choice, then showPopWindow to open it. Opening slides the content down from above its own height
 * while fading it in. Every close goes through the overridden dismiss, which slides the content
 * back up and only closes the window once that animation ends. A row tap sends the choice's enum
 * and display string to the listener, then closes the menu.
 */
package com.welnenix.category.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.category.R;
import com.welnenix.category.model.entity.SearchSortEnum;
import com.welnenix.component.utils.ViewUtils;

public class SearchSortPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View containView;
    private RelativeLayout rlZonghe;
    private RelativeLayout rlHot;
    private RelativeLayout rlScore;
    private RelativeLayout rlAsc;
    private RelativeLayout rlDesc;
    private TextView tvZonghe;
    private TextView tvHot;
    private TextView tvScore;
    private TextView tvAsc;
    private TextView tvDesc;

    private ImageView ivZoghe;
    private ImageView ivHot;
    private ImageView ivSocre;
    private ImageView ivAsc;
    private ImageView ivDesc;

    /**
     * Measured height of the content, read again on each show and dismiss; the slide animations
     * use it as their offset.
     */
    private int mViewHeight;
    /**
     * Set by initData; onClick calls it with no null check, so initData must run before any row
     * can be tapped.
     */
    private onSortClickListener mListener;

    public SearchSortPopupWindow(Context context) {
        mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        containView = View.inflate(context, R.layout.activity_search_sort, null);
        ImageView viewPopShadow = (ImageView) containView.findViewById(R.id.view_pop_shadow);
        rlZonghe = (RelativeLayout) containView.findViewById(R.id.rl_zonghe);
        rlHot = (RelativeLayout) containView.findViewById(R.id.rl_hot);
        rlScore = (RelativeLayout) containView.findViewById(R.id.rl_score);
        rlAsc = (RelativeLayout) containView.findViewById(R.id.rl_asc);
        rlDesc = (RelativeLayout) containView.findViewById(R.id.rl_desc);

        tvZonghe = (TextView) containView.findViewById(R.id.tv_zonghe);
        tvHot = (TextView) containView.findViewById(R.id.tv_hot);
        tvScore = (TextView) containView.findViewById(R.id.tv_score);
        tvAsc = (TextView) containView.findViewById(R.id.tv_asc);
        tvDesc = (TextView) containView.findViewById(R.id.tv_desc);

        ivZoghe = (ImageView) containView.findViewById(R.id.iv_zonghe);
        ivHot = (ImageView) containView.findViewById(R.id.iv_hot);
        ivSocre = (ImageView) containView.findViewById(R.id.iv_score);
        ivAsc = (ImageView) containView.findViewById(R.id.iv_asc);
        ivDesc = (ImageView) containView.findViewById(R.id.iv_desc);

        // Full width, with the height taken from the inflated layout, so the menu spans the screen
        // below the anchor.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(containView);
        // Turns off the window's own enter and exit animation, because the ObjectAnimators in
        // showPopWindow and dismiss do the animating.
        setAnimationStyle(0);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Consumes ACTION_OUTSIDE events so the window's default outside-touch handling never
        // runs; the menu closes only through the shadow view or a row.
        setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                return true;
            }
            return false;
        });

        // The shadow view and all five rows share this class's onClick, which tells them apart by
        // view id.
        viewPopShadow.setOnClickListener(this);
        rlZonghe.setOnClickListener(this);
        rlHot.setOnClickListener(this);
        rlScore.setOnClickListener(this);
        rlAsc.setOnClickListener(this);
        rlDesc.setOnClickListener(this);
    }

    public void showPopWindow(View anchorView) {
        // The view is measured before it is shown, so the start offset is known. For example, a
        // height of 300 px makes the content start at translationY -300 and move to 0.
        mViewHeight = ViewUtils.getViewMeasuredHeight(containView);
        // The animation starts right after the window is shown, so the content never shows at its
        // resting place first.
        showAsDropDown(anchorView, 0, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(
                getContentView(), "translationY", -mViewHeight, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(
                getContentView(), "alpha", 0, 1);

        animatorSet.playTogether(animatorTransY, animatorAlpha);
        // Slide and fade run together over 150 ms at constant speed.
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Resets all five rows to the plain text colour with their check icons hidden, then highlights
     * only the row matching selectType. A null value, or any other value, leaves every row
     * unselected.
     */
    public void initData(onSortClickListener listener, SearchSortEnum selectType) {
        mListener = listener;
        tvZonghe.setTextColor(mContext.getResources().getColor(R.color.app_color_txt));
        tvHot.setTextColor(mContext.getResources().getColor(R.color.app_color_txt));
        tvScore.setTextColor(mContext.getResources().getColor(R.color.app_color_txt));
        tvAsc.setTextColor(mContext.getResources().getColor(R.color.app_color_txt));
        tvDesc.setTextColor(mContext.getResources().getColor(R.color.app_color_txt));
        ivZoghe.setVisibility(View.GONE);
        ivHot.setVisibility(View.GONE);
        ivSocre.setVisibility(View.GONE);
        ivAsc.setVisibility(View.GONE);
        ivDesc.setVisibility(View.GONE);

        if (selectType == SearchSortEnum.SORT_ZONGHE) {
            tvZonghe.setTextColor(mContext.getResources().getColor(R.color.app_color_primary));
            ivZoghe.setVisibility(View.VISIBLE);
        } else if (selectType == SearchSortEnum.SORT_HOT) {
            tvHot.setTextColor(mContext.getResources().getColor(R.color.app_color_primary));
            ivHot.setVisibility(View.VISIBLE);
        } else if (selectType == SearchSortEnum.SORT_SCORE) {
            tvScore.setTextColor(mContext.getResources().getColor(R.color.app_color_primary));
            ivSocre.setVisibility(View.VISIBLE);
        } else if (selectType == SearchSortEnum.SORT_PRICE_ASC) {
            tvAsc.setTextColor(mContext.getResources().getColor(R.color.app_color_primary));
            ivAsc.setVisibility(View.VISIBLE);
        } else if (selectType == SearchSortEnum.SORT_PRICE_DESC) {
            tvDesc.setTextColor(mContext.getResources().getColor(R.color.app_color_primary));
            ivDesc.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        // Tapping the shadow only closes the menu. The other branches call the listener first, and
        // the dismiss below then closes the menu.
        if (v.getId() == R.id.view_pop_shadow) {
            dismiss();
        } else if (v.getId() == R.id.rl_zonghe) {
            // The listener gets the enum for the tapped row together with its localized label, so
            // the caller can show the label without looking it up.
            mListener.onSortClick(SearchSortEnum.SORT_ZONGHE, mContext.getResources().getString(R.string.search_sort_type_zonghe));
        } else if (v.getId() == R.id.rl_hot) {
            mListener.onSortClick(SearchSortEnum.SORT_HOT, mContext.getResources().getString(R.string.search_sort_type_hot));
        } else if (v.getId() == R.id.rl_score) {
            mListener.onSortClick(SearchSortEnum.SORT_SCORE, mContext.getResources().getString(R.string.search_sort_type_score));
        } else if (v.getId() == R.id.rl_asc) {
            mListener.onSortClick(SearchSortEnum.SORT_PRICE_ASC, mContext.getResources().getString(R.string.search_sort_type_price_asc));
        } else if (v.getId() == R.id.rl_desc) {
            mListener.onSortClick(SearchSortEnum.SORT_PRICE_DESC, mContext.getResources().getString(R.string.search_sort_type_price_desc));
        }
        // Runs after every branch, so any tap closes the menu, even one on a view id not listed
        // here.
        dismiss();
    }

    /**
     * Callback for a chosen sort type and its display name.
     */
    public interface onSortClickListener {
        void onSortClick(SearchSortEnum sortType, String sortName);
    }


    @Override
    public void dismiss() {
        // Measured again here, so the slide-up matches the current content height even if the show
        // path was skipped.
        mViewHeight = ViewUtils.getViewMeasuredHeight(containView);
        ObjectAnimator animator = ObjectAnimator.ofFloat(getContentView(), "translationY", 0, -mViewHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The real window close happens here, in the animation's end callback, so the
                // slide-up stays visible for its full 150 ms.
                SearchSortPopupWindow.super.dismiss();
            }
        });
        animator.setDuration(150);
        animator.start();
    }
}

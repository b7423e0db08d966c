/*
 * Drops down a filter panel with two toggle buttons for a search type and a grid of course types,
 * and reports the chosen type and course id through onFilterClickListener. initData must run
 * before the panel is shown or clicked: it sets the listener, fills the courseItems list shared
 * with the inner adapter, and highlights the current type. showPopWindow slides and fades the
 * panel in below an anchor, and the overridden dismiss slides it back up before the window really
 * closes. Every click path reports to the listener and then dismisses.
 */
package com.welnenix.category.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnenix.category.R;
import com.welnenix.category.model.net.response.FindCourseTypeResponse;
import com.welnenix.component.utils.ViewUtils;

import java.util.ArrayList;

/*===================================
    *PopupWindow筛选框
=====================================*/
public class SearchFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private GridView gridView;
    private View containView;
    /**
     * Measured height of the content, used as the slide distance in both animations.
     */
    private int mViewHeight;
    private TextView tvReservation,tvSubscribe,tvCourseTitle;
    private onFilterClickListener mListener;
    /**
     * Last course picked in the grid. It starts as "" and is reported again on later type clicks,
     * so a type change carries the earlier course with it.
     */
    private String courseID="";
    private Context mContext;
    /**
     * Shared with SearchCourseAdapter, which reads it directly for count, items and text.
     */
    private ArrayList<FindCourseTypeResponse.CourseType> courseItems = new ArrayList<>();
    /**
     * Current type. "0" means nothing is selected; it is set by the shadow view or by tapping the
     * highlighted button again.
     */
    private String searchType;

    public SearchFilterPopupWindow(Context mContext) {
        this.mContext = mContext;
        initView(mContext);
    }

    private void initView(Context context) {
        containView = View.inflate(context, R.layout.activity_search_filter, null);
        ImageView ivBlank=containView.findViewById(R.id.view_pop_shadow);
        gridView=containView.findViewById(R.id.gv_courseId);
        tvReservation=containView.findViewById(R.id.tv_type_reservation);
        tvSubscribe=containView.findViewById(R.id.tv_type_subscribe);
        tvCourseTitle=containView.findViewById(R.id.tv_course_title);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(containView);
        // Turns off the window's built-in animation so only the animators in showPopWindow and
        // dismiss run.
        this.setAnimationStyle(0);
        this.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        this.setFocusable(true);// 设置PopupWindow可获得焦点
        this.setOutsideTouchable(true);// 设置PopupWindow外部区域可触摸
        this.setTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes those touches, so touching outside does not
        // close the panel; the shadow view, buttons and grid close it instead.
        this.setTouchInterceptor((v, event) -> event.getAction()== MotionEvent.ACTION_OUTSIDE);
        ivBlank.setOnClickListener(this);
        tvReservation.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
        //课程选择
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            courseID=courseItems.get(position).getId();
            mListener.onCourseClick(searchType,courseID);
            dismiss();
        });
    }
    /**
     * 显示popWindow
     */
    public void showPopWindow(View anchor){
        // The content starts one full height above its place and moves down while fading from 0 to
        // 1 alpha over 150 ms.
        mViewHeight= ViewUtils.getViewMeasuredHeight(containView);
        showAsDropDown(anchor, 0, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(getContentView(), "translationY", -mViewHeight, 0),
                ObjectAnimator.ofFloat(getContentView(), "alpha", 0, 1));
        set.setDuration(150);
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }

    public void initData(onFilterClickListener mListener,String couserSTate, ArrayList<FindCourseTypeResponse.CourseType> list) {
        //监听事件
        this.mListener=mListener;
        //课程标题
        if (list.size()>0){
            tvCourseTitle.setVisibility(View.VISIBLE);
            SearchCourseAdapter adapter=new SearchCourseAdapter(mContext);
            gridView.setAdapter(adapter);
            courseItems.clear();
            courseItems.addAll(list);
            adapter.notifyDataSetChanged();
        }else {
            tvCourseTitle.setVisibility(View.GONE);
        }
        //筛选类型
        searchType=couserSTate;
        //reset
        tvReservation.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_btn_normal));
        tvSubscribe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_btn_normal));
        tvReservation.setTextColor(mContext.getResources().getColor(R.color.app_color_txt_deep));
        tvSubscribe.setTextColor(mContext.getResources().getColor(R.color.app_color_txt_deep));

        /**
         * 预约
         * 订阅
         */
        switch (searchType){
            case "1":
                tvReservation.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_btn_press));
                tvReservation.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case "2":
                tvSubscribe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_btn_press));
                tvSubscribe.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.view_pop_shadow){
            searchType="0";
        }else if (v.getId()==R.id.tv_type_reservation){
            if (searchType.equals("1")){
                searchType="0";
            }else {
                searchType="1";
            }
        }else if (v.getId()==R.id.tv_type_subscribe){
            if (searchType.equals("2")){
                searchType="0";
            }else {
                searchType="2";
            }
        }
        mListener.onCourseClick(searchType,courseID);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Slides the content up by its measured height over 150 ms. The window itself closes only
        // when the animation ends, through the superclass dismiss.
        mViewHeight= ViewUtils.getViewMeasuredHeight(containView);
        ObjectAnimator animator  =ObjectAnimator.ofFloat(getContentView(), "translationY", 0, -mViewHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SearchFilterPopupWindow.super.dismiss();
            }
        });
        animator.setDuration(150);
        animator.start();
    }
    /**
     * 课程类型
     */
    class SearchCourseAdapter extends BaseAdapter{
        private LayoutInflater mlayoutInflater;
         SearchCourseAdapter(Context context){
            //通过LayoutInflater类的对象来实例化我们自己设置的布局
            mlayoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return courseItems.size();
        }

        @Override
        public Object getItem(int position) {
            return courseItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and keeps its TextView in a ViewHolder tag, so findViewById runs
            // only for newly inflated cells.
            ViewHolder holder;
            //复用convertView
            if (convertView == null) {
                convertView = mlayoutInflater.inflate(com.welnenix.category.R.layout.activity_search_filter_item, null);
                holder = new ViewHolder();
                holder.tvItem = (TextView) convertView.findViewById(com.welnenix.category.R.id.tv_course_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvItem.setText(courseItems.get(position).getActivityType());
            return convertView;
        }


        class ViewHolder {
            TextView tvItem;
        }
    }

    public interface onFilterClickListener {
        //type：1预约，2订阅
        //courseId课程id
        void onCourseClick(String type,String courseId);

    }
}

/*
 * Shows a bottom-sheet dialog that lists the sessions of an activity, lets the user pick one
 * unpaid session and starts a full payment for it. setView builds the list and the pay button, and
 * setData then fills the list from an ActivityInfo. Tapping a row stores the chosen session and
 * its position and shows its price. Tapping pay closes the dialog and posts an order request. A
 * successful response opens the pay screen. A failed response or an error shows a toast.
 */
package com.welnenix.category.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.category.R;
import app.welnenix.main.common.UserManager;
import com.welnenix.category.model.net.CategoryApi;
import com.welnenix.category.model.net.request.ActivityOrderRequest;
import com.welnenix.category.model.net.response.ActivityDetailResponse;
import com.welnenix.category.model.net.response.ActivityOrderResponse;
import com.welnenix.category.widget.DetailPayLayout;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.component.utils.EncryptUtils;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseSeparatePaymentDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * The list the adapter reads. setData replaces it with the list from the ActivityInfo.
     */
    private List<ActivityDetailResponse.ActivityDetail> mData = new ArrayList<>();
    private CourseAdapter mCourseAdapter;
    private RecyclerView mRlvView;
    private TextView tvPayPice;
    private TextView tvPay;
    /**
     * Adapter position of the chosen row; -1 means no row is chosen, so no checkbox is ticked.
     */
    private int mSeletPosition = -1;
    /**
     * The chosen session; the pay button does nothing while this is null.
     */
    private ActivityDetailResponse.ActivityDetail mSeletCursor;
    /**
     * Sent as the order's pay type and passed on to the pay screen.
     */
    private static final String PAY_TYPE = "full";
    private ActivityDetailResponse.ActivityInfo activityInfo = null;

    public CourseSeparatePaymentDialog(@NonNull Context context) {
        // Full width, with the height set by content, docked to the bottom of the screen.
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mContext = context;
    }


    @Override
    public int layoutID() {
        return R.layout.layout_single_course_pay;
    }

    @Override
    public void setView() {
        this.getWindow().setWindowAnimations(R.style.dilaog_bottom_animation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the screen behind the dialog by half.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        mRlvView = (RecyclerView) findViewById(R.id.rlv_view);
        tvPayPice = (TextView) findViewById(R.id.tv_pay_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        mRlvView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCourseAdapter = new CourseAdapter();
        mRlvView.setAdapter(mCourseAdapter);

        tvPay.setOnClickListener(this);
    }

    /**
     * Uses mCourseAdapter, which setView creates, so setView must have run before this is called.
     */
    public void setData(ActivityDetailResponse.ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        mData = activityInfo.getActivityDetails();
        mCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only acts once a row has been chosen. The dialog closes before the request starts, so
        // the progress dialog and any toast appear without it.
        if(mSeletCursor != null){
            dismiss();
            reqPayOrder();
        }
    }

    private void reqPayOrder() {

        ShowUtils.showProgressDialog(getContext());
        // The token is built from the fee, the current time and the user's salt joined as strings.
        // For example, fee "10", time 5 and salt "s" give the input "105s". The same time value is
        // sent in the request as curTime.
        String salt = UserManager.getUserInfo().getSalt();
        ActivityOrderRequest request = new ActivityOrderRequest();
        // The order is for one session ("single"), paid in full, with no coupons.
        request.setGoodsType("single");
        request.setActivityId(mSeletCursor.getId());
        String price = mSeletCursor.getPriceByPart();
        request.setFee(price);
        request.setPayType(PAY_TYPE);
        long curTime = System.currentTimeMillis();
        String token = EncryptUtils.encryptKey(price + curTime + salt);
        request.setToken(token);
        request.setCurTime(curTime);
        request.setCouponList(null);

        // Both callbacks close the progress dialog first. Only an OK response opens the pay
        // screen; otherwise the server's msg is shown as a toast.
        CategoryApi.postCreateActivityOrder(request).subscribe(activityOrderResponse -> {
            ShowUtils.dimissProgressDialog();
            if (activityOrderResponse.isOk()) {
                enterPayView(activityOrderResponse.getResult());
            } else {
                ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), activityOrderResponse.msg);
            }
        }, throwable -> {
            ShowUtils.dimissProgressDialog();
            ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), mContext.getString(R.string.activity_subscibe_failed));
        });
    }

    private void enterPayView(ActivityOrderResponse.ResultBean resultBean) {
        // Needs activityInfo from setData, because it passes on that activity's play type.
        DetailPayLayout.enterPayView(mContext, resultBean, PAY_TYPE, activityInfo.getPlayType());
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

        public CourseAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_course_adapter_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final ActivityDetailResponse.ActivityDetail activityBean = mData.get(position);
            final String startTime = activityBean.getViewStartTime();
            final String endTime = activityBean.getViewEndTime();
            final String activityName = activityBean.getActivityName();
            String dateTime = "";
            String sTime = "";
            String eTime = "";

            // The date and the start clock time come from the start time, and only the clock time
            // comes from the end time. Missing parts stay empty, so with neither time set the row
            // shows " -".
            if (!TextUtils.isEmpty(startTime)) {
                Date time = DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss");
                dateTime = DateUtils.formatDate(time.getTime(), "yyyy-MM-dd");
                sTime = DateUtils.formatDate(time.getTime(), "HH:mm");
            }

            if (!TextUtils.isEmpty(endTime)) {
                Date time = DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss");
                eTime = DateUtils.formatDate(time.getTime(), "HH:mm");
            }

            holder.tvTime.setText(dateTime+ " " + sTime + "-" + eTime);
            if (!TextUtils.isEmpty(activityName)) {
                holder.tvTtile.setText(activityName);
            }

            // A session with paystatus 1 gets a disabled row and a different checkbox image, so it
            // cannot be chosen by tapping.
            if (activityBean.getPaystatus() == 1) {
                holder.rlRootView.setEnabled(false);
                holder.cbCheck.setButtonDrawable(R.mipmap.icon_rectangle_enabled);
            } else {
                holder.cbCheck.setButtonDrawable(R.drawable.select_course);
                holder.rlRootView.setEnabled(true);
            }
            // Ticks only the row at mSeletPosition; every other row is unticked, since recycled
            // holders may still hold an old state.
            if (mSeletPosition == position) {
                holder.cbCheck.setChecked(true);
            } else {
                holder.cbCheck.setChecked(false);
            }


            // Saves the tapped session and its position, then rebinds every row so the old tick
            // clears and the new one shows. The price label is prefixed with "￥".
            holder.rlRootView.setOnClickListener(v -> {
                mSeletCursor = activityBean;
                mSeletPosition = position;
                notifyDataSetChanged();

                String price = activityBean.getPriceByPart();
                tvPayPice.setText("￥" + price);
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private CheckBox cbCheck;
            private RelativeLayout rlRootView;
            private TextView tvTtile;
            private TextView tvTime;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                cbCheck = (CheckBox) itemView.findViewById(R.id.lv_check);
                rlRootView = (RelativeLayout) itemView.findViewById(R.id.rl_root_view);
                tvTtile = (TextView) itemView.findViewById(R.id.tv_course_title);
                tvTime = (TextView) itemView.findViewById(R.id.tv_course_time);
            }
        }
    }
}

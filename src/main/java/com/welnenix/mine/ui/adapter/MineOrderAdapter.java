/*
 * Binds order records to RecyclerView rows, showing number, time, cover, activity details, price
 * and status-dependent labels and buttons. A "def" order with time left gets a CountDownTimer that
 * rewrites the status line each second and switches the row to its expired look when done. Timers
 * are stored by adapter position and linked to the holder, so a rebind or setData can stop them.
 * Buttons lead to payment, to a confirmed delete that reloads the list through the presenter, or
 * to a cancel request that updates the row in place.
 */
package com.welnenix.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.common.OrderEntity;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.component.provider.ReportProvider;
import com.welnenix.component.utils.DecimalUtils;
import com.welnenix.component.utils.TextFormatUtils;
import com.welnenix.component.utils.ViewUtils;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.MineApi;
import com.welnenix.mine.model.net.request.OrderIdRequest;
import com.welnenix.mine.model.net.response.OrderListResponse;
import com.welnenix.mine.presenter.MineOrderPresenter;
import com.welnenix.mine.ui.activity.OrderDetailActivity;
import com.welnenix.mine.util.OrderUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineOrderAdapter extends RecyclerView.Adapter<MineOrderAdapter.ViewHolder> {

    /**
     * Used for inflation, string and drawable lookup, Glide loading, toasts, dialogs and starting
     * the detail activity, so it must stay valid while rows are bound.
     */
    private Context mContext;
    /**
     * Backing list; setData replaces the reference, so addData and clearData then change the
     * caller's list.
     */
    private List<OrderListResponse.ResultBean.ListBean> mDatas = new ArrayList<>();
    private MineOrderPresenter mPresenter;

    /**
     * Order-list type sent back to the presenter when the list is reloaded after a delete; it
     * stays "all" until setPresenterAndOrderType is called.
     */
    private String mOrderListType = "all";
    /**
     * Page number used in that reload; nothing in this class changes it from 1.
     */
    private int mCurrentPageNum = 1;
    /**
     * Running countdown timers keyed by adapter position. Only "def" rows with a positive
     * countdown add entries, and entries are removed on finish, cancel, delete, rebind or setData.
     */
    private HashMap<Integer, CountDownTimer> timerHashMap = new HashMap<>();
    /**
     * Tick interval in milliseconds, so the status text is refreshed once a second.
     */
    private long mInterval = 1000;

    public MineOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * Cancels every timer first, because map keys are positions in the old list and would
     * otherwise keep driving rows that now show different orders.
     */
    public void setData(List<OrderListResponse.ResultBean.ListBean> datas) {
        canCelAllCountDownTimer();
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current list and refreshes all rows; existing timers are left running.
     */
    public void addData(List<OrderListResponse.ResultBean.ListBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<OrderListResponse.ResultBean.ListBean> getDatas() {
        return mDatas;
    }

    /**
     * Empties the list in place; no change notification is sent here, so the caller has to notify
     * the adapter.
     */
    public void clearData() {
        mDatas.clear();
    }

    /**
     * Needed before any delete succeeds, since doDeleteOrder calls the presenter to reload the
     * list.
     */
    public void setPresenterAndOrderType(MineOrderPresenter presenter, String orderType) {
        mPresenter = presenter;
        mOrderListType = orderType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView itself attaches the row, while the parent's layout
        // params still apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mine_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OrderListResponse.ResultBean.ListBean itemBean = mDatas.get(position);

        // A null entry returns before any view is set, so the row keeps what it showed for its
        // previous binding.
        if (null == itemBean) {
            return;
        }

        holder.tvOrderID.setText(OrderUtils.getOrderNumberStr(mContext, itemBean.getOrderNo()));

        holder.tvOrderDate.setText(OrderUtils.getOrderTimeStr(mContext, itemBean.getOrderTime()));

        // Loads the cover scaled to 300 by 300 pixels with rounded corners of radius 18, showing
        // the default background until it arrives.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
        GlideApp.with(mContext).load(itemBean.getCover()).placeholder(R.mipmap.bg_activity_default).apply(options)
                .into(holder.ivActivityBg);

        // A null or empty title shows as an empty string.
        String strActivityName = (TextUtils.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
        holder.tvActivityName.setText(strActivityName);

        String strPlayType = OrderUtils.getPlayType(itemBean.getPlayType(), mContext);

        // An empty play-type label clears the type, date and headcount fields, so a recycled row
        // does not keep another order's values.
        if (!TextUtils.isEmpty(strPlayType)) {

            holder.tvPlayType.setText(strPlayType);

            // Play types accepted by isOrderPlayType show the appointment end time; others show
            // the finish time. In both cases the headcount reads as booked/limit, so a limit of 10
            // puts "/10" after the formatted booked count.
            if (OrderUtils.isOrderPlayType(itemBean.getPlayType())) {
                holder.tvActivityDate.setText(OrderUtils.getOrderEndTimeStr(mContext, itemBean.getAppointmentEndTime()));
                holder.tvActivityPerson.setText(
                        OrderUtils.getOrderPersionStr(mContext, itemBean.getAppointmentNumber())
                                + "/" + itemBean.getLimitNumber()
                );
            } else {
                holder.tvActivityDate.setText(
                        OrderUtils.getOrderSubscribeEndTimeStr(mContext, itemBean.getFinishTime())
                );
                holder.tvActivityPerson.setText(
                        OrderUtils.getOrderSubscribePersionStr(mContext, itemBean.getAppointmentNumber())
                                + "/" + itemBean.getLimitNumber()
                );
            }
        } else {
            holder.tvPlayType.setText("");
            holder.tvActivityDate.setText("");
            holder.tvActivityPerson.setText("");
        }

        // The price goes through DecimalUtils.convertMoney before it is formatted.
        holder.tvActivityMoney.setText(OrderUtils.getOrderActivityPriceStr(mContext, DecimalUtils.convertMoney(itemBean.getPrice())));

        String strOrderStatus = itemBean.getOrderStatus();

        // Stops the timer this holder was last linked to before the row is redrawn, so a timer
        // from a recycled row cannot keep writing into views that now show another order. The
        // timer is also removed from the map by value.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            timerHashMap.values().remove(holder.countDownTimer);
            holder.countDownTimer = null;
        }

        // Sets the status line, price, expiry line and the two buttons for this order, and may
        // start a new timer for this position.
        setOrderStatus(
                holder.tvOrderStatus,
                holder.tvOrderExpiryDate,
                holder.tvOrderPay,
                holder.tvOrderPayStatus,
                holder.tvOrderComplain,
                holder.tvOrderPayBack,
                strOrderStatus,
                itemBean,
                position
        );

        // Links the holder to the timer now stored for this position, or to null if setOrderStatus
        // started none, so the next rebind of this holder can stop it.
        holder.countDownTimer = timerHashMap.get(position);

        // Opens the detail screen with the order id under the "orderID" extra.
        holder.rlRoot.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("orderID", itemBean.getId());
            mContext.startActivity(intent);
        });
    }

    /**
     * Picks the row's status text and buttons from the order status string. The expiry line is
     * hidden first so that only the "prepayed" case shows it. An empty status returns without
     * touching the other views. An unknown status only clears the price text, since priceStr stays
     * empty.
     */
    private void setOrderStatus(TextView tvOrderStatus, TextView tvOrderExpiryDate, TextView tvOrderPay, TextView tvOrderPayStatus, TextView tvOrderComplain, TextView tvOrderPayBack, String strOrderStatus, OrderListResponse.ResultBean.ListBean itemBean, int position) {

        StringBuilder orderStatusStr = new StringBuilder(mContext.getString(R.string.mine_order_status_pre));

        tvOrderExpiryDate.setVisibility(View.GONE);

        StringBuilder priceStr = new StringBuilder();

        if (TextUtils.isEmpty(strOrderStatus)) {
            return;
        }

        switch (strOrderStatus) {
            case "def":

                tvOrderStatus.setText(orderStatusStr.append(OrderUtils.getOrderStatus("def", mContext)));

                // A countdown of zero or less shows the expired state: the payment label, no
                // cancel button, and a delete button.
                if (itemBean.getCountdown() <= 0) {

                    priceStr.append(OrderUtils.getOrderReallyPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getPaymentFee())));

                    tvOrderPayStatus.setVisibility(View.VISIBLE);
                    tvOrderComplain.setVisibility(View.GONE);
                    tvOrderPayBack.setVisibility(View.VISIBLE);

                    tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_lose_efficacy));
                    tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));
                    tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));

                    tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(itemBean.getId(), position));

                } else {

                    // Here the price line shows the refund amount instead of the paid amount.
                    priceStr.append(OrderUtils.getOrderReallyRefundPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getRefund())));

                    tvOrderPayStatus.setVisibility(View.GONE);
                    tvOrderComplain.setVisibility(View.VISIBLE);
                    tvOrderPayBack.setVisibility(View.VISIBLE);

                    // Any timer already stored for this position is stopped and removed, so two
                    // timers never update the same row.
                    if (timerHashMap.get(position) != null) {
                        CountDownTimer timer = timerHashMap.get(position);

                        if (timer != null) {
                            timer.cancel();
                        }

                        timerHashMap.remove(position);
                    }

                    // getCountdown is in seconds and CountDownTimer takes milliseconds; a
                    // countdown of 120 gives 120000 ms.
                    CountDownTimer myCountDownTimer = initCountDownTime(itemBean,
                            position,
                            tvOrderStatus,
                            itemBean.getCountdown() * 1000,
                            tvOrderPayStatus,
                            tvOrderComplain,
                            tvOrderPayBack
                    );

                    // Stored before start, so the timer's own onFinish and doCancelOrder can find
                    // it by position.
                    timerHashMap.put(position, myCountDownTimer);
                    myCountDownTimer.start();

                    tvOrderComplain.setText(mContext.getResources().getString(R.string.cancel));
                    tvOrderComplain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));

                    tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_pay_continue));
                    tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));

                    // The left button cancels the order and the right one reopens payment for it.
                    tvOrderComplain.setOnClickListener(view -> doCancelOrder(itemBean.getId(), position, tvOrderStatus, tvOrderPayStatus, tvOrderComplain, tvOrderPayBack));
                    tvOrderPayBack.setOnClickListener(view -> doPayContinue(itemBean));

                }

                break;

            case "prepayed":

                orderStatusStr.append(OrderUtils.getOrderStatus("prepayed", mContext));

                priceStr.append(OrderUtils.getOrderReallyPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getPaymentFee())));

                // Colours part of the prepaid status text with color_ef3768 through ViewUtils.
                tvOrderStatus.setText(ViewUtils.getTextViewPartColorBySpannable(orderStatusStr.toString(), 5, 9
                        , ContextCompat.getColor(mContext, R.color.color_ef3768)));
                // Only this status shows the expiry line, formatted from the order's expiry time.
                tvOrderExpiryDate.setVisibility(View.VISIBLE);
                tvOrderExpiryDate.setText(OrderUtils.getOrderLoseEfficacyStr(mContext, itemBean.getExpiryTime()));

                tvOrderPayStatus.setVisibility(View.GONE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_pay_final_paymenty));
                tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));

                tvOrderPayBack.setOnClickListener(view -> doPayContinue(itemBean));

                break;

            // "finished", "canceled" and "pastdue" all show the paid amount with a delete button;
            // they differ only in the status and payment labels.
            case "finished":

                orderStatusStr.append(OrderUtils.getOrderStatus("finished", mContext));

                priceStr.append(OrderUtils.getOrderReallyPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getPaymentFee())));

                tvOrderStatus.setText(orderStatusStr);
                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_finished));
                tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));
                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));

                tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(itemBean.getId(), position));

                break;

            case "canceled":

                orderStatusStr.append(OrderUtils.getOrderStatus("canceled", mContext));

                priceStr.append(OrderUtils.getOrderReallyPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getPaymentFee())));

                tvOrderStatus.setText(orderStatusStr);
                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_lose_efficacy));
                tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));
                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));

                tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(itemBean.getId(), position));

                break;

            case "pastdue":

                orderStatusStr.append(OrderUtils.getOrderStatus("pastdue", mContext));

                priceStr.append(OrderUtils.getOrderReallyPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getPaymentFee())));

                tvOrderStatus.setText(orderStatusStr);
                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_lose_efficacy));
                tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));
                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));

                tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(itemBean.getId(), position));

                break;

            // Refunded orders show the refund amount and hide both buttons, so no click action is
            // set.
            case "refunded":

                orderStatusStr.append(OrderUtils.getOrderStatus("refunded", mContext));

                priceStr.append(OrderUtils.getOrderReallyRefundPriceStr(mContext, TextFormatUtils.formatCurrencyWithTwoDecimal(itemBean.getRefund())));

                tvOrderStatus.setText(orderStatusStr);
                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.GONE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_refund_complete));

                break;
            default:
                break;
        }

        // Set after the switch so each handled status writes its price text, and an unmatched
        // status writes an empty string.
        tvOrderPay.setText(priceStr.toString());
    }

    /**
     * Builds, but does not start, a timer that keeps the row's status line and the item's
     * countdown in step. The item is updated on every tick, so if the row is rebound,
     * setOrderStatus restarts from the remaining seconds rather than from the original value.
     */
    private CountDownTimer initCountDownTime(OrderListResponse.ResultBean.ListBean itemBean, int position, TextView tvOrderStatus,
                                             long millisInFuture, TextView tvOrderPayStatus, TextView tvOrderComplain, TextView tvOrderPayBack) {

        return new CountDownTimer(millisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Remaining time is written back in whole seconds, truncated; 4500 ms stores 4.
                itemBean.setCountdown(millisUntilFinished / 1000);

                // Splits the remaining milliseconds into days, hours, minutes and seconds by
                // successive division and subtraction. For 90061000 ms: day = 1, leaving 3661000;
                // hour = 1, leaving 61000; minute = 1, leaving 1000; second = 1.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                millisUntilFinished -= day * (24 * 60 * 60 * 1000);
                long hour = millisUntilFinished / (60 * 60 * 1000);
                millisUntilFinished -= hour * (60 * 60 * 1000);
                long minute = millisUntilFinished / (60 * 1000);
                millisUntilFinished -= minute * (60 * 1000);
                long second = millisUntilFinished / (1000);

                StringBuilder strOrderStatus = new StringBuilder();

                strOrderStatus.append(mContext.getString(R.string.text_order_down_time_status));

                // Zero units are left out, so 3600000 ms shows only the hour part. The units
                // follow the prefix string and are closed with a parenthesis.
                strOrderStatus.append(day > 0 ? day + mContext.getString(R.string.text_order_down_time_day) : "");
                strOrderStatus.append(hour > 0 ? hour + mContext.getString(R.string.text_order_down_time_hour) : "");
                strOrderStatus.append(minute > 0 ? minute + mContext.getString(R.string.text_order_down_time_minutes) : "");
                strOrderStatus.append(second > 0 ? second + mContext.getString(R.string.text_order_down_time_second) : "");

                strOrderStatus.append(")");

                // The highlight ends at the built text's length, so it grows and shrinks with the
                // number of time units shown.
                tvOrderStatus.setText(ViewUtils.getTextViewPartColorBySpannable(strOrderStatus.toString(), 6, strOrderStatus.length()
                        , ContextCompat.getColor(mContext, R.color.color_ef3768)));
            }

            @Override
            public void onFinish() {

                // Zeroing the countdown makes a later rebind take the expired branch of the "def"
                // case instead of starting a new timer.
                itemBean.setCountdown(0);

                // Switches the row to the same expired look as a "def" order whose countdown is
                // already zero, with delete as the only action.
                tvOrderStatus.setText(mContext.getString(R.string.text_order_status_def_title));
                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_lose_efficacy));
                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));
                tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(itemBean.getId(), position));

                // Removes this position's entry; calling cancel on a timer that has already
                // finished has no effect.
                if (timerHashMap.get(position) != null) {
                    timerHashMap.get(position).cancel();
                    timerHashMap.remove(position);
                }
            }
        };
    }

    /**
     * Stops and forgets every running timer; setData calls it before swapping the list.
     */
    public void canCelAllCountDownTimer() {

        if (timerHashMap == null || timerHashMap.isEmpty()) {
            return;
        }

        for (Map.Entry<Integer, CountDownTimer> entry : timerHashMap.entrySet()) {
            entry.getValue().cancel();
        }

        timerHashMap.clear();
    }

    /**
     * Returns date1 minus date2 in milliseconds, positive when date1 is later; any exception, such
     * as one from a null date, gives 0.
     */
    private long getDistanceTimeLong(Date date1, Date date2) {
        long diff;
        try {
            diff = date1.getTime() - date2.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            diff = 0;
        }
        return diff;
    }

    /**
     * Copies the fields the payment screen needs into an OrderEntity, converting numbers to
     * strings, and routes to "/category/payment" with it under "order_info".
     */
    private void doPayContinue(OrderListResponse.ResultBean.ListBean itemBean) {

        OrderEntity orderInfo = new OrderEntity();
        orderInfo.setPayType(itemBean.getPayType());
        orderInfo.setPlayType(String.valueOf(itemBean.getPlayType()));
        orderInfo.setImage(itemBean.getCover());
        orderInfo.setPublisher(itemBean.getNickname());
        orderInfo.setStartTime(itemBean.getAppointmentStartTime());
        orderInfo.setTotalFee(String.valueOf(itemBean.getPrice()));
        orderInfo.setActualPayFee(String.valueOf(itemBean.getPaymentFee()));
        orderInfo.setOrderNo(itemBean.getOrderNo());
        orderInfo.setTitle(itemBean.getTitle());
        orderInfo.setCurStuCnt(String.valueOf(itemBean.getAppointmentNumber()));
        orderInfo.setLimitCnt(String.valueOf(itemBean.getLimitNumber()));
        // The entity's id is the activity id, not the order id.
        orderInfo.setId(String.valueOf(itemBean.getActivityId()));
        orderInfo.setPaymentChannel(String.valueOf(itemBean.getPaymentChannel()));

        ARouter.getInstance()
                .build("/category/payment")
                .withSerializable("order_info", orderInfo)
                .navigation();
    }

    private void doApplyPayBack() {

    }

    /**
     * Fetches the report service from ARouter's "/service/report" route and shows its dialog in
     * this context.
     */
    private void doReportOrder() {

        ((ReportProvider) ARouter.getInstance().build("/service/report").navigation()).showReportDialog(mContext);
    }

    /**
     * Asks for confirmation; only the right-hand button is given an action here, and that action
     * sends the delete request.
     */
    private void showDeleteOrderDialog(String orderId, int position) {

        SimpleDialogAlert dialog = new SimpleDialogAlert(mContext);

        dialog.setContent(mContext.getString(R.string.mine_order_ensure_delete_order));
        dialog.setBtnLeftText(mContext.getString(R.string.text_cancle));
        dialog.setBtnRightText(mContext.getString(R.string.text_sure));

        dialog.setBtnRightOnClickListener(() -> doDeleteOrder(orderId, position));

        dialog.show();
    }

    /**
     * CheckResult is suppressed because the returned subscription is not kept.
     */
    @SuppressLint("CheckResult")
    private void doDeleteOrder(String orderId, int position) {

        OrderIdRequest req = new OrderIdRequest();
        req.setOrderId(orderId);

        // On success, the timer entry for this position is dropped and the list is reloaded from
        // the server with the stored type and page, rather than the row being removed locally. A
        // non-ok result or an error shows the failure toast.
        MineApi.doDeleteOrder(req).subscribe(baseResult -> {
            if (baseResult.isOk()) {

                Toast.makeText(mContext, mContext.getString(R.string.toast_delete_order_success), Toast.LENGTH_LONG).show();

                if (timerHashMap.get(position) != null) {
                    timerHashMap.remove(position);
                }

                mPresenter.reqMyOrderList(RefreshStatus.LOAD_REFRESH, mOrderListType, mCurrentPageNum);
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.toast_delete_order_failed), Toast.LENGTH_LONG).show();
            }

        }, throwable -> Toast.makeText(mContext, mContext.getString(R.string.toast_delete_order_failed), Toast.LENGTH_LONG).show());
    }

    /**
     * Sends the cancel request and, on success, updates the given row views in place instead of
     * reloading. The timer for the position is stopped and removed. Each list item with this order
     * id gets a countdown of 0, so rebinding it while its status is still "def" shows the expired
     * state.
     */
    public void doCancelOrder(String orderId, int position, TextView tvOrderStatus, TextView tvOrderPayStatus, TextView tvOrderComplain, TextView tvOrderPayBack) {

        OrderIdRequest req = new OrderIdRequest();
        req.setOrderId(orderId);

        MineApi.doCancelOrder(req).subscribe(baseResult -> {
            if (baseResult.isOk()) {

                if (timerHashMap.get(position) != null) {
                    timerHashMap.get(position).cancel();
                    timerHashMap.remove(position);
                }

                Toast.makeText(mContext, mContext.getString(R.string.toast_cancel_order_success), Toast.LENGTH_LONG).show();

                for (OrderListResponse.ResultBean.ListBean bean : mDatas) {
                    if (bean != null && TextUtils.equals(orderId, bean.getId())) {
                        bean.setCountdown(0);
                    }
                }

                // The status line is built from the prefix string plus the label for "canceled".
                tvOrderStatus.setText(mContext.getString(R.string.toast_order_status_str) + OrderUtils.getOrderStatus("canceled", mContext));

                tvOrderPayStatus.setVisibility(View.VISIBLE);
                tvOrderComplain.setVisibility(View.GONE);
                tvOrderPayBack.setVisibility(View.VISIBLE);

                tvOrderPayStatus.setText(mContext.getResources().getString(R.string.mine_order_pay_lose_efficacy));
                tvOrderPayBack.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_blue_hollow));
                tvOrderPayBack.setText(mContext.getResources().getString(R.string.mine_order_delete));

                // After cancelling, the right button deletes the order through the confirmation
                // dialog.
                tvOrderPayBack.setOnClickListener(view -> showDeleteOrderDialog(orderId, position));

            } else {
                Toast.makeText(mContext, mContext.getString(R.string.toast_cancel_order_failed), Toast.LENGTH_LONG).show();
            }
        }, throwable -> Toast.makeText(mContext, mContext.getString(R.string.toast_cancel_order_failed), Toast.LENGTH_LONG).show());
    }


    @Override
    public int getItemCount() {
        // Counts null entries too; onBindViewHolder leaves those rows unchanged.
        return mDatas.size();
    }


    /**
     * Holds the row's views, looked up once when the row is created, plus the timer currently
     * driving those views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rlRoot;
        TextView tvOrderID;
        TextView tvOrderDate;

        ImageView ivActivityBg;
        TextView tvPlayType;
        TextView tvActivityName;
        TextView tvActivityDate; //截班时间

        TextView tvActivityPerson; //上课人数
        TextView tvActivityMoney;

        TextView tvOrderStatus;
        TextView tvOrderPay; //订单支付金额
        TextView tvOrderExpiryDate;
        TextView tvOrderPayStatus;

        TextView tvOrderComplain;
        TextView tvOrderPayBack;

        /**
         * Set in onBindViewHolder and cancelled at the start of the next bind, so the next bind
         * can stop it before the views are reused.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_order_root);
            tvOrderID = itemView.findViewById(R.id.tv_order_id);
            tvOrderDate = itemView.findViewById(R.id.tv_order_date);

            ivActivityBg = itemView.findViewById(R.id.iv_activity_bg);
            tvPlayType = itemView.findViewById(R.id.tv_play_type);
            tvActivityName = itemView.findViewById(R.id.tv_activity_name);
            tvActivityDate = itemView.findViewById(R.id.tv_activity_date);

            tvActivityPerson = itemView.findViewById(R.id.tv_activity_person);
            tvActivityMoney = itemView.findViewById(R.id.tv_activity_money);

            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            tvOrderPay = itemView.findViewById(R.id.tv_order_pay);
            tvOrderExpiryDate = itemView.findViewById(R.id.tv_order_expiry_date);
            tvOrderPayStatus = itemView.findViewById(R.id.tv_order_pay_status);

            tvOrderComplain = itemView.findViewById(R.id.tv_order_complain);
            tvOrderPayBack = itemView.findViewById(R.id.tv_order_pay_back);
        }
    }
}

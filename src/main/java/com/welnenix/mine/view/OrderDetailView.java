/*
 * Callbacks that deliver an order's detail response or signal that loading failed.
 */
package com.welnenix.mine.view;

import com.welnenix.mine.model.net.response.OrderDetailResponse;

public interface OrderDetailView {

    void onOrderDetailSuccess(OrderDetailResponse data);

    void onOrderDetailFailed();
}

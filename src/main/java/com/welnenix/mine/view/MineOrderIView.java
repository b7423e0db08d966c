/*
 * Callbacks for order-list loads, each tagged with its RefreshStatus, plus doCancelOrder reporting
 * whether a cancellation succeeded.
 */
package com.welnenix.mine.view;

import com.welnenix.component.common.RefreshStatus;
import com.welnenix.mine.model.net.response.OrderListResponse;

public interface MineOrderIView {

   void onLoadListOrderSuccess(RefreshStatus refreshStatus, OrderListResponse response);

    void onLoadListOrderFailed(RefreshStatus refreshStatus);

    void doCancelOrder(boolean success);

}
